/*
 * Routes on the stored password: one branch shows a splash whose button leads to CreatePassword,
 * the other goes straight to PassWordEntry.
 */
package com.fenletia.videolocker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fenletia.videolocker.activity.PassWordEntry;

public class Splash extends Activity{
	Button button ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings = getSharedPreferences("Password", MODE_PRIVATE);
		// If no password is saved, getString returns the default "0".
		String password = settings.getString("pass","0");
		
		if(password == "0"){
			setContentView(R.layout.splash);
			Utils.langInit(this);
			button = (Button)findViewById(R.id.button1);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Splash.this,CreatePassword.class);
					// Finishing first takes the splash off the back stack, so Back from the next
					// screen does not return here.
					finish();
					startActivity(i);
					
				}
			});
			}
		else{
			Intent i = new Intent(this,PassWordEntry.class);		
			finish();
			startActivity(i);
		}
	
		
	}
	

}
