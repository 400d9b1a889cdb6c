/*
 * Sets a second, decoy PIN through the same twelve-key grid and two-stage entry as the main PIN
 * screen. onCreate reads the real PIN from "pass" in the "Password" preferences. The Ok handler
 * refuses a decoy equal to that PIN and saves an accepted decoy under "fakepass". MyAdapter's
 * click handlers share the digits buffer, the stage and the first entry with the activity. When
 * MainClass.shake_state is set, a shake opens the home screen, and onStop writes the cleartask
 * flag unless back or a successful save set finished.
 */
package com.fenletia.videolocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import utils.ShakeListener;

public class Fake_activity extends Activity {
	GridView gridView;
	TextView tv;
	String password;
	String password1;
	String text;
	String realPassword;
	static final String[] numbers = new String[] {
			"1", "2", "3", "4", "5", "6","7", "8", "9","Del","0","Ok" };

	String digits = "";
	int stage = 0;
	EditText et;
	MyAdapter adapter;
	private SensorManager mSensorManager;
	private ShakeListener mSensorListener;
	int finished=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fake_activity);
		Utils.langInit(this);
		gridView = (GridView) findViewById(R.id.grid3);
		et = (EditText) findViewById(R.id.editText1_create_password);
		tv = (TextView) findViewById(R.id.register_tv_pin_create_password);
		SharedPreferences sp = getSharedPreferences("Password", MODE_PRIVATE);
		// Falls back to "0" when no real PIN is stored, so a decoy of "0" is then refused as
		// equal.
		realPassword=sp.getString("pass", "0");
			// The sensor objects are built only under this flag, and onResume and onPause check
			// the same flag before using them.
			if(MainClass.shake_state){
		      mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		      mSensorListener = new ShakeListener();
		      mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
		   public void onShake() {
			// A shake brings the home screen to the front without finishing this activity.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startActivity(startMain);
		   }
		});
			}
		 adapter = new MyAdapter(numbers.length);
		 gridView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
	  super.onResume();
	  // The accelerometer is listened to only between onResume and onPause, while the screen is in
	  // the foreground.
	  if(MainClass.shake_state){
	  mSensorManager.registerListener(mSensorListener, 
	    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
	    SensorManager.SENSOR_DELAY_UI);
	  }
	 }

	@Override
	protected void onPause() {
	  if(MainClass.shake_state)
	  mSensorManager.unregisterListener(mSensorListener);
	  super.onPause();
	 }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finished=1;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key; back also finishes the activity with finished set, so no
		// cleartask flag is written.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finished=1;
			finish();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		PowerManager powerManager =(PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();
		// When the screen has turned off, the home screen is started.
		if(isScreenOn==false){
			Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startActivity(startMain);
		}
		// Unless the screen was left with back, flag the task to be cleared
		if(finished==0){
			SharedPreferences sp = getSharedPreferences("finish", MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putBoolean("cleartask", true);
			edit.apply();
		}
		
	}

	class MyAdapter extends BaseAdapter {
		class ViewHolder {
			Button but_pass;

		}

		LayoutInflater minflator;
		int count;
		int pos;

		public MyAdapter(int length) {
			minflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			count = length;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertview,
				ViewGroup parent) {
			pos = position;
			ViewHolder holder;
			View view = convertview;

			if (convertview == null) {
				holder = new ViewHolder();
				view = minflator.inflate(R.layout.button_row, null);
				holder.but_pass = (Button) view.findViewById(R.id.button_pass);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// pos was just set to position, so the label matches the index the click handler
			// reads.
			holder.but_pass.setText(numbers[pos]);
			holder.but_pass.setTextSize(24);
			// The Ok key is the only one given the dark background.
			if (position == 11) {
				 holder.but_pass.setBackgroundColor(Color.rgb(42, 42, 42));

			}
			holder.but_pass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   text=numbers[position];
							// == matches because text and the literal are the same string constant
							// taken from numbers.
							if (text == "Del") {
								if (digits.length() > 0) {
									digits = digits.substring(0, digits.length() - 1);
									et.setText(digits);
								}
							}
							else if (text == "Ok") {
								if (stage == 1) {
									password1 = et.getText().toString();
									// The fake password must not equal the real one
									boolean sameAsReal=password1.equalsIgnoreCase(realPassword);
									boolean confirmed=password.equals(password1);
									// Saved only when both entries match and differ from the real
									// PIN: with real "1234", entering "5678" twice is saved, while
									// "1234" twice shows same_password.
									if (confirmed&&sameAsReal==false) {
										SharedPreferences sp = getSharedPreferences("Password", MODE_PRIVATE);
										Editor edit = sp.edit();
										edit.putString("fakepass", password);
										// commit writes to storage synchronously, before the
										// activity finishes.
										edit.commit();
										Toast.makeText(Fake_activity.this, getResources().getString(R.string.fake_password_sucessfully_changed),Toast.LENGTH_SHORT).show();
										// Marks a normal exit, so onStop does not set cleartask.
										finished=1;
										finish();
									} 
									else {
										// A mismatch takes precedence in the message; either
										// failure resets to stage 0 with the enter_pin prompt.
										if(!confirmed){
										Toast.makeText(Fake_activity.this,getResources().getString(R.string.Password_Wrong),Toast.LENGTH_SHORT).show();
										}
										else
											Toast.makeText(Fake_activity.this,getResources().getString(R.string.same_password),Toast.LENGTH_SHORT).show();
										et.setText("");
										tv.setText(getResources().getString(R.string.enter_pin));
										stage = 0;
										digits = "";
									}
								} else {

									// Stage 0 accepts an entry of any length, even an empty one,
									// and moves on to confirmation.
									password = et.getText().toString();
									et.setText("");
									tv.setText(getResources().getString(R.string.Re_Enter_Password));
									digits = "";
									stage = 1;
								}
							}
							else {
							   // Digit keys append their label, so pressing 1 and then 0 gives
							   // "10".
							   digits = digits.concat(text);
							   et.setText(digits);

							}
						
					

				}        
			});
			return view;
		}

	}

}
