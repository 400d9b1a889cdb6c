/*
 * Switches which launcher entry of the app is shown. A Builder collects the activity, the package
 * name, the component to enable and the components to disable. build wraps the Builder, and setNow
 * applies the changes through PackageManager. All of these must be set before setNow, because a
 * null disableNames list or null names cannot be used in the loop or in ComponentName.
 */
package com.fenletia.videolocker.utilsnew;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Switches the launcher entry of the app: setNow enables the active activity-alias and disables
 * the others, without killing the app.
 */
public class AppIconNameChanger {
    private final Builder builder;

    private AppIconNameChanger(Builder builder) {
        this.builder = builder;
    }

    public void setNow() {
        PackageManager pm = builder.activity.getPackageManager();
        // Each other entry is disabled before the active one is enabled. DONT_KILL_APP keeps the
        // running process alive while component states change.
        for (String name : builder.disableNames) {
            pm.setComponentEnabledSetting(new ComponentName(builder.packageName, name),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        // The name must be a component declared for packageName, or PackageManager rejects the
        // change.
        pm.setComponentEnabledSetting(new ComponentName(builder.packageName, builder.activeName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static class Builder {
        private final Activity activity;
        private String activeName, packageName;
        private List<String> disableNames;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder activeName(String activeName) {
            this.activeName = activeName;
            return this;
        }

        public Builder disableNames(List<String> disableNames) {
            this.disableNames = disableNames;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * The built object keeps this Builder itself, not a copy, so later setter calls on the
         * Builder change what setNow uses.
         */
        public AppIconNameChanger build() {
            return new AppIconNameChanger(this);
        }
    }
}
