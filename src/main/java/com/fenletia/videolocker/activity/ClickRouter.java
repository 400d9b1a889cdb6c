/*
 * Dispatches a view click to one of two static edit-dialog handlers, chosen by an int code fixed
 * at construction, passing the activity and argument through after casting them.
 */
package com.fenletia.videolocker.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ClickRouter implements View.OnClickListener {

    public final AppCompatActivity activity;

    public final Object argument;

    public ClickRouter(
            AppCompatActivity activity,
            Object argument,
            int type
    ) {

        this.type = type;
        this.activity = activity;
        this.argument = argument;
    }

    public final int type;

    @Override
    public final void onClick(View view) {
        // Type 0 needs a CalPassword activity and a String argument. Any other value needs a
        // ManageVideoNew activity and a MaterialDialog argument, or the casts throw
        // ClassCastException.
        switch (this.type) {

            case 0: {
                CalPassword.handleEditDialogClick((CalPassword) this.activity, (String) this.argument,
                        view);
            }
            break;

            default: {

                ManageVideoNew.handleEditDialogClick((ManageVideoNew) activity, (MaterialDialog) this.argument,
                        view);
            }

        }

    }
}
