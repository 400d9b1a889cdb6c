/*
 * Runs a two-step PIN setup on a twelve-key grid: the user types a PIN, confirms it, and on a
 * match it is saved in the "Password" preferences. MyAdapter builds one button per entry of
 * numbers. Each button's click handler edits the activity's digits buffer, the EditText and the
 * stage field. Stage 0 takes the first entry, and stage 1 compares the second entry against it.
 * When MainClass.shake_state is set, a shake opens the home screen, and onStop marks the "finish"
 * preferences unless the user left with back.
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

public class CreatePassword extends Activity {
	GridView gridView;
	TextView tv;
	MyAdapter adapter;
	String password;
	String password1;
	String text;
	/**
	 * Grid order: positions 0 to 8 are digits 1 to 9, position 9 deletes, 10 is zero and 11
	 * confirms.
	 */
	static final String[] numbers = new String[] {
			"1", "2", "3", "4", "5", "6","7", "8", "9","Del","0","Ok" };

	/**
	 * Digits typed so far; after each key they are copied into et, and they are emptied when a
	 * stage ends.
	 */
	String digits = "";
	/**
	 * 0 while the first PIN is typed, 1 while it is being confirmed.
	 */
	int stage = 0;
	EditText et;
	private SensorManager mSensorManager;
	private ShakeListener mSensorListener;
	/**
	 * Only the back paths set this to 1, and that keeps onStop from writing the cleartask flag.
	 */
	int finished=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_password);
		gridView = (GridView) findViewById(R.id.grid3);
		et = (EditText) findViewById(R.id.editText1_create_password);
		et.setTransformationMethod(new AsteriskPasswordTransformationMethod());
		tv = (TextView) findViewById(R.id.register_tv_pin_create_password);
		
		// The sensor objects are built only when the flag is set, so onResume and onPause test the
		// same flag before using them.
		if(MainClass.shake_state){
		      mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		      mSensorListener = new ShakeListener();
		      mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() 
   {
   			public void onShake()
   			{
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
			// pos was just set to position, so the label comes from the same index that the click
			// handler reads.
			holder.but_pass.setText(numbers[pos]);
			holder.but_pass.setTextSize(24);
			// The Ok key is the only one given the dark background.
			if (position == 11) {
				 holder.but_pass.setBackgroundColor(Color.rgb(42, 42, 42));

			}
			// Each bind attaches a new listener that captures this call's final position.
			holder.but_pass.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					   text=numbers[position];
							// == matches because text and the literal are the same string constant
							// held in numbers.
							if (text == "Del") {
								if (digits.length() > 0) {
									digits = digits.substring(0, digits.length() - 1);
									et.setText(digits);
								}
							}
							else if (text == "Ok") {
								if (stage == 1) {
									// Second entry, compared with the PIN kept from stage 0.
									password1 = et.getText().toString();
								
									if (password.equals(password1)) {
										SharedPreferences sp = getSharedPreferences(
												"Password", MODE_PRIVATE);
										Editor edit = sp.edit();
										 // When MainClass.fake_check equals "true1", ignoring
										 // case, the PIN is stored as the fake password under
										 // "fakepass"; otherwise it replaces "pass".
										 if(!MainClass.fake_check.equalsIgnoreCase("true1")){
											edit.putString("pass", password);
											edit.apply();
											Toast.makeText(CreatePassword.this, getResources().getString(R.string.password_sucessfully_changed),Toast.LENGTH_SHORT).show();
									
										}
										else{
											edit.putString("fakepass", password);
											edit.apply();
											Toast.makeText(CreatePassword.this, getResources().getString(R.string.password_sucessfully_changed),Toast.LENGTH_SHORT).show();
										}
										System.out
												.println("Shared Preference Created");
										// finished stays 0 here, so onStop still sets cleartask
										// after a successful save.
										finish();
										
									} else {
										// On a mismatch both entries are dropped and the flow
										// restarts at stage 0.
										tv.setText(getResources().getString(R.string.Password_Wrong));
										et.setText("");
										stage = 0;
										digits = "";
									}
								} else {
									// et.length() counts characters: 0 shows the "please" message
									// and 1 to 3 show the minimum message, so "123" is refused and
									// "1234" is accepted.
									if(et.length()==0){
										Toast.makeText(CreatePassword.this, getResources().getString(R.string.please), Toast.LENGTH_SHORT).show();
									}
									else if(et.length()<4){
										Toast.makeText(CreatePassword.this, getResources().getString(R.string.min), Toast.LENGTH_SHORT).show();
									}
									else{
									password = et.getText().toString();
									
									et.setText("");
									tv.setText(getResources().getString(R.string.Re_Enter_Password));
									digits = "";
									stage = 1;
								  }
								}
							}
							else {
							   digits = digits.concat(text);
							   et.setText(digits);

							}
						
					

				}
			});
			return view;
		}

	}
	@Override
	protected void onResume() {
	  super.onResume();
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
	protected void onStop() {
		super.onStop();
		PowerManager powerManager =(PowerManager) getSystemService(Context.POWER_SERVICE);
		// If the screen turned off while this screen was showing, the home screen is started.
		boolean isScreenOn = powerManager.isScreenOn();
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
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finished=1;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back, so other keys keep their default handling;
		// back also finishes the activity with finished set.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finished=1;
			finish();
		}
		return false;
	}

}
