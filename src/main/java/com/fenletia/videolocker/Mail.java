package com.fenletia.videolocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.fenletia.videolocker.app.XCSApps;

import utils.ShakeListener;

public class Mail extends AppCompatActivity {

	EditText e_mail_address;
	Button submit;
	Button cancelviwe;
	boolean isChecked;
	Toolbar toolbar;
	private ShakeListener mSensorListener;
	private SensorManager mSensorManager;
	boolean shake_state;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setThemValue();

		setContentView(R.layout.newmailsetting);
		Utils.langInit(this);
		cancelviwe = (Button) findViewById(R.id.cancel_button);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		String Title = "PIN Recovery";
		toolbar.setTitle(Title);
		setSupportActionBar(toolbar);

		XCSApps myapp = (XCSApps) getApplicationContext();
		shake_state = myapp.isShake_state();
		if(shake_state){
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mSensorListener = new ShakeListener();
			mSensorListener
					.setOnShakeListener(new ShakeListener.OnShakeListener() {
						public void onShake() {
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startActivity(startMain);
						}
					});

		}

		((CheckBox) findViewById(R.id.checkBox))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isChecked = ((CheckBox) v).isChecked();
					}
				});

		e_mail_address = (EditText) findViewById(R.id.email_text);
		SharedPreferences sPref = getSharedPreferences("Email", MODE_PRIVATE);
		String mail = sPref.getString("mail", "0");
		if (mail.equalsIgnoreCase("0")) {
			Log.d("Mail", "No email found");
		} else if (mail.contains("xcs")) {

			Log.d("Mail", "No email found");
		} else {
			e_mail_address.setText(mail);
		}

		submit = (Button) findViewById(R.id.submit_button);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String e_mail = e_mail_address.getText().toString();

				if (e_mail.contains("@") && e_mail.contains(".")) {
					SharedPreferences.Editor editor = getSharedPreferences(
							"Email", MODE_PRIVATE).edit();
					editor.putString("mail", e_mail);
					editor.apply();

					System.out.println("Shared Preference Created");

					if (isChecked) {

						ConnectionDetector cd = new ConnectionDetector(
								Mail.this);

						// Check for internet connection
						if (cd.isConnectingToInternet()) {

							Toast.makeText(Mail.this, getResources().getString(R.string.Sending_Message),
									Toast.LENGTH_SHORT).show();

							SharedPreferences sPass = getSharedPreferences(
									"Password", MODE_PRIVATE);
							String password = sPass.getString("pass", "0");
							new SendMail(e_mail, password).execute();
						} else {
							Toast.makeText(Mail.this, getResources().getString(R.string.No_Internet),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Intent i = new Intent(Mail.this,
								VideoFolderClassNew.class);
						finish();
						startActivity(i);
					}
				} else {
					Toast.makeText(Mail.this, getResources().getString(R.string.valid_email),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelviwe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor = getSharedPreferences("Email",
						MODE_PRIVATE).edit();
				editor.putString("mail", "xcs");
				editor.apply();
				Intent i = new Intent(Mail.this, VideoFolderClassNew.class);
				finish();
				startActivity(i);
			}
		});

	}

	class SendMail extends AsyncTask<Void, Void, Void> {

		String e_mail;
		String password;
		// set once the relay has answered; a failed request leaves it false
		boolean sent;

		public SendMail(String e_mail, String password) {
			this.e_mail = e_mail;
			this.password = password;
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet();
			// The relay address is a setting ("Email"/"relay"), by default the given relay.
			String url = getSharedPreferences("Email", MODE_PRIVATE).getString("relay", "http://mail-relay.example/mail/gmail.php");

			try {
				url = url + "?" + "email" + "=" + URLEncoder.encode(e_mail, "UTF-8") + "&" + "password"
						+ "=" + URLEncoder.encode(password, "UTF-8");
				URI urli = new URI(url);
				httpget.setURI(urli);
				httpclient.execute(httpget);
				sent = true;
			} catch (URISyntaxException e) {
				e.fillInStackTrace();
			} catch (IOException e) {
				e.fillInStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!sent) {
				Toast.makeText(Mail.this, getResources().getString(R.string.password_not_sent),
						Toast.LENGTH_LONG).show();
				return;
			}

			Toast.makeText(Mail.this,
					getResources().getString(R.string.password_sent),
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(Mail.this, VideoFolderClassNew.class);
			finish();
			startActivity(i);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(shake_state){
			mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);

		}
	}

	@Override
	protected void onPause() {
		if(shake_state){
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
		finish();
	}

	// Applies the saved theme, or the system one when none is saved.
	private void setThemValue() {

		SharedPreferences preferences = getSharedPreferences("finish", MODE_PRIVATE);
		int themval = preferences.getInt("themevalue", 0);

		if(themval==0){
			switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
				case Configuration.UI_MODE_NIGHT_UNDEFINED:
				case Configuration.UI_MODE_NIGHT_NO:
					setTheme(R.style.myAppTheme);
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary,Color.parseColor("#c6c6c6")));
					break;
				case Configuration.UI_MODE_NIGHT_YES:
					setTheme(R.style.myAppThemedark);
					getWindow().setNavigationBarColor(Color.parseColor("#000000"));
					break;
			}
		}else if(themval==1){
			setTheme(R.style.myAppThemedark);
			getWindow().setNavigationBarColor(Color.parseColor("#000000"));
		}else{
			setTheme(R.style.myAppTheme);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(getColorByThemeAttr(this, androidx.appcompat.R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
		}
	}

	public static int getColorByThemeAttr(Context ctx, int themeAttrId, int fallBackColor) {
		TypedValue tv = new TypedValue();
		if(ctx.getTheme().resolveAttribute(themeAttrId,tv, true)) {
			fallBackColor = tv.data;
		}
		return fallBackColor;
	}

}
