/*
 * Reacts to a selection in the theme or launcher icon bottom sheet opened by SettingsClickHandler.
 * Both modes read the checked button's position, close the sheet, and save the position in the
 * "finish" preferences, where the sheet reads it back to preselect. Mode 0 then switches which
 * launcher alias is enabled through the fragment. Any other mode restarts the app at Splash1 in a
 * fresh task.
 */
package com.fenletia.videolocker.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenletia.videolocker.activity.Splash1;

import java.util.ArrayList;

public final class ThemeIconCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;

    public final SettingsPrefActivity.SettingsPrefFragment fragment;
    public final BottomSheetDialog dialog;

    public ThemeIconCheckListener(SettingsPrefActivity.SettingsPrefFragment fragment, BottomSheetDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // mode 0 switches the launcher icon alias, otherwise the chosen theme is stored and the app restarted
        switch (mode) {
            case 0:
                // Takes the position of the checked button within the group, not its id; for
                // example, checking the third button gives 2. The theme branch below computes it
                // the same way.
                int num = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
                dialog.cancel();
                ArrayList<String> activityToBeRemoved = new ArrayList<>();
                SharedPreferences.Editor ed = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                ed.putInt("iconvalue", num);
                ed.apply();
                // Positions map to aliases as 0 Main, 1 Setting, 2 Message and 3 Camera; each case
                // passes the chosen alias and lists the other three for removal. A position
                // outside 0 to 3 is still stored but changes no alias.
                switch (num) {
                    case 0:
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Setting");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Camera");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Message");
                        fragment.setLauncherAlias("com.fenletia.videolocker.Splash1Main", activityToBeRemoved);
                        break;
                    case 1:
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Main");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Camera");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Message");
                        fragment.setLauncherAlias("com.fenletia.videolocker.Splash1Setting", activityToBeRemoved);
                        break;
                    case 2:
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Main");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Setting");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Camera");
                        fragment.setLauncherAlias("com.fenletia.videolocker.Splash1Message", activityToBeRemoved);
                        break;
                    case 3:
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Main");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Setting");
                        activityToBeRemoved.add("com.fenletia.videolocker.Splash1Message");
                        fragment.setLauncherAlias("com.fenletia.videolocker.Splash1Camera", activityToBeRemoved);
                        break;
                }
                break;
            default:
                int num2 = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
                dialog.cancel();
                SharedPreferences.Editor ed1 = fragment.getActivity().getSharedPreferences("finish", Context.MODE_PRIVATE).edit();
                // Besides the theme index, appsett and cleartasknew are set here as in other
                // settings branches, before the restart.
                ed1.putInt("appsett", 1);
                ed1.putBoolean("cleartasknew", true);
                ed1.putInt("themevalue", num2);
                ed1.apply();
                Intent intent = new Intent(fragment.getActivity(), Splash1.class);
                // NEW_TASK with CLEAR_TASK replaces every activity in the task with a fresh
                // Splash1; the current activity is finished before the start call.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.getActivity().finish();
                fragment.startActivity(intent);
                break;
        }
    }
}
