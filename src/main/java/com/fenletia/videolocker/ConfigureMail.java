/*
 * Lets the user enter an email address and save it in the "Email" preferences under "mail",
 * showing the stored value (or "NA") above the field. Submit accepts input only if it contains
 * both "@" and ".", then stores it and finishes; otherwise a toast asks for a valid address. The
 * returned flag marks exits through submit or back, and onStop writes the "finish"/"cleartask"
 * preference when the activity stops without one. It also brings up the home screen when the
 * screen is off, and an optional shake listener does the same.
 */
package com.fenletia.videolocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import utils.ShakeListener;

public class ConfigureMail extends AppCompatActivity {

	EditText e_mail_address1;
	Button submit1;
	TextView tv;

	/**
	 * 1 after submit or back; it stays 0 for any other stop, which onStop records as cleartask.
	 */
	int returned = 0;
	private SensorManager mSensorManager;
	private ShakeListener mSensorListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_mail);
		Utils.langInit(this);
		e_mail_address1 = (EditText) findViewById(R.id.email_text1);
		tv = (TextView) findViewById(R.id.mail_text15);
		SharedPreferences sp_mail1 = getSharedPreferences("Email", MODE_PRIVATE);
		String previous_email = sp_mail1.getString("mail", "NA");
		tv.setText(previous_email);
		// Opens the soft keyboard together with the screen so the field is ready for typing.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		submit1 = (Button) findViewById(R.id.submit_button1);
		submit1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = e_mail_address1.getText().toString();
				if (email.contains("@") && email.contains("."))
				{
					SharedPreferences sp_mail1 = getSharedPreferences("Email",MODE_PRIVATE);
					SharedPreferences.Editor editor1 = sp_mail1.edit();
					editor1.putString("mail", email);
					editor1.apply();
					// Set before finish so onStop does not record this exit as leaving the app.
					returned = 1;
					ConfigureMail.this.finish();
				} 
	else 

					Toast.makeText(ConfigureMail.this, getResources().getString(R.string.valid_email), Toast.LENGTH_SHORT).show();
			}

		});

		// The sensor objects exist only when this flag is true in onCreate; onResume and onPause
		// test it again before using them.
		if (MainClass.shake_state) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensorListener = new ShakeListener();
			mSensorListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {

						public void onShake() {
							Intent homeIntent = new Intent(Intent.ACTION_MAIN);
							homeIntent.addCategory(Intent.CATEGORY_HOME);
							startActivity(homeIntent);
						}
					});
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		returned = 1;
		ConfigureMail.this.finish();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			returned = 1;
			ConfigureMail.this.finish();

		}
		return false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on the sensor objects created in onCreate under the same flag.
		if (MainClass.shake_state) {
			mSensorManager.registerListener(mSensorListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		// Add the following line to unregister the Sensor Manager onPause
		if (MainClass.shake_state) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();

		// A stop with the screen off brings the home screen to the front.
		if (!isScreenOn) {
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);
		}

		// Unlike AddVideoFolder, only the preference is written here; no handler callbacks are
		// removed.
		if (returned == 0) {
			SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_finish.edit();

			editor.putBoolean("cleartask", true);
			editor.apply();

		}
	}
}
