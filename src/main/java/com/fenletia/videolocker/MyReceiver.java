/*
 * Listens for a dialed number and, when it equals a star followed by the saved password, stops the
 * call and opens the password entry screen.
 */
package com.fenletia.videolocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenletia.videolocker.activity.PassWordEntry;

public class MyReceiver extends BroadcastReceiver{

	String pn;
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences("Password",Context.MODE_PRIVATE);
		String rpassword = settings.getString("pass", "0");
		

		
		String phone = getResultData();
		
		if (phone == null) {
			phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			phone = phone.replace(" ", "");
		}
		// dialing "*" followed by the password opens the app
		if(phone.equals("*" + rpassword)){
			// Setting the result data to null cancels the outgoing call, so the code is never
			// dialed.
			setResultData(null);
			Intent intent1 = new Intent(context, PassWordEntry.class);
			// A receiver's context has no task of its own, so NEW_TASK is required.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
		}
		
	}

}
