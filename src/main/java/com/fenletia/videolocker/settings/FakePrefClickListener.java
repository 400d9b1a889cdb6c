/*
 * Handles clicks on the fake-password settings screen's preferences, choosing its behaviour from
 * the action given at construction: 0 opens the password change screen in fake mode, and any other
 * value opens the app's store listing. Both paths first write flags to the "finish" shared
 * preferences before leaving the screen.
 */
package com.fenletia.videolocker.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.ChangePassword;

public final class FakePrefClickListener implements Preference.OnPreferenceClickListener {
    public final int action;

    public final SettingFakePrefActivity.FakePrefFragment fragment;

    public FakePrefClickListener(SettingFakePrefActivity.FakePrefFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        handleClick(preference);
        // Returning true marks the click as handled by this listener.
        return true;
    }

    public final void handleClick(Preference preference) {
        Intent intent;
        // 0: change the fake password, otherwise open the app's store page
        switch (action) {
            case 0:
                SharedPreferences.Editor ed = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                // Written before the activity starts, so the new value is already in the shared
                // preferences when the next screen runs.
                ed.putInt("appsett", 1);
                ed.apply();
                intent = new Intent(fragment.getActivity(), ChangePassword.class);
                intent.putExtra("isFake", true);
                fragment.startActivity(intent);
                return;
            default:
                SharedPreferences.Editor ed1 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed1.putInt("appsett", 1);
                ed1.putBoolean("cleartask", true);
                ed1.apply();
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // market: scheme; that is caught and a long toast is shown instead.
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse("market://details?id=" +
                            fragment.getActivity().getPackageName()));
                    fragment.startActivity(viewIntent);
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.google_play), Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

}
