/*
 * Builds the app's alert dialogs on a given activity: a simple message box, an exit box, an
 * OK/Cancel question and a rating popup. Each method creates and shows its dialog and then returns
 * it. In the rating popup, rating or choosing "not interested" writes "locked" = true to default
 * shared preferences. Every one of its choices finishes the activity.
 */
package com.fenletia.videolocker.utilsnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletia.videolocker.R;

public class CustomDialog {
    String rateNowLabel;
    Activity context;
    AlertDialog dialogsa;

    public CustomDialog(Activity activity) {
        this.context = activity;
        // Read once here; the single button in showDialog and exitApp uses this label.
        rateNowLabel = this.context.getResources().getString(R.string.Rate_now);
    }

    /**
     * msg is shown as the title and appname as the body. The only button just dismisses, whatever
     * its label.
     */
    public Dialog showDialog(int title, String msg, String appname) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(msg);
        alertDialog.setMessage(appname);
        alertDialog.setButton(rateNowLabel, (dialog, which) -> alertDialog.dismiss());
        alertDialog.show();
        return alertDialog;
    }

    public Dialog showRatePopup(int app_name) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.rating_view, null);
        RatingBar ratingBar1 = view.findViewById(R.id.ratingBar1);
        RelativeLayout notInterestedLay = view.findViewById(R.id.notInlay);
        Typeface santosh = Typeface.createFromAsset(context.getAssets(), "Santosh.ttf");
        Typeface santoshLight = Typeface.createFromAsset(context.getAssets(), "santoshlight.ttf");
        TextView rateheader = view.findViewById(R.id.header);
        TextView textView = view.findViewById(R.id.message);
        TextView notInterestedText = view.findViewById(R.id.notInterested);
        TextView maybetext = view.findViewById(R.id.maybelater);
        rateheader.setTypeface(santoshLight);
        textView.setTypeface(santoshLight);
        notInterestedText.setTypeface(santoshLight);
        maybetext.setTypeface(santoshLight);
        RelativeLayout maybelay = view.findViewById(R.id.maybelay);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        builder.setCancelable(true);
        // Any rating change ends the popup: the flag is saved and the dialog closed before any
        // store launch.
        ratingBar1.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {

            // The rating is rounded before the check, so 3.5 becomes 4 and opens the store page,
            // while 3.4 becomes 3 and only finishes.
            int barvale = Math.round(rating);
            System.out.println("this is barvale :" + barvale);
            SharedPreferences sharedPrefLocked = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editorlocked = sharedPrefLocked.edit();
            editorlocked.putBoolean("locked", true);
            editorlocked.apply();
            dialogsa.cancel();
            if (barvale >= 4) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.google_play, Toast.LENGTH_LONG).show();
                }
            }
            context.finish();
        });
        // Saves "locked" like a rating does, but never opens the store.
        notInterestedLay.setOnClickListener(v -> {
            SharedPreferences sharedPrefLocked = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editorlocked = sharedPrefLocked.edit();
            editorlocked.putBoolean("locked", true);
            editorlocked.apply();
            dialogsa.cancel();
            context.finish();
        });
        // Writes no preference, so "locked" keeps whatever value it had before.
        maybelay.setOnClickListener(v -> {
            dialogsa.cancel();
            context.finish();

        });


        // Assigned before show; the listeners above use dialogsa and can only fire after this.
        dialogsa = builder.create();
        dialogsa.show();
        return dialogsa;
    }

    public Dialog exitApp(int title, String msg, String appname) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(msg);
        alertDialog.setMessage(appname);
        // The activity is finished first and the dialog dismissed after, both on the one button.
        alertDialog.setButton(rateNowLabel, (dialog, which) -> {
            context.finish();
            alertDialog.dismiss();
        });
        alertDialog.show();
        return alertDialog;
    }

    /**
     * A question with no title: OK finishes the activity, Cancel only closes; title is unused.
     */
    public Dialog showDialogWithoutTitle(int title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> context.finish());
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> alertDialog.dismiss());
        alertDialog.show();
        return alertDialog;
    }
}
