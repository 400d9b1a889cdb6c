/*
 * Shows a promotion dialog for another app, built from the exit_lay layout. It fills in a title,
 * an HTML bullet list of features, a logo and the first feature image. Exit marks "locked" in
 * default shared preferences and finishes the activity. Download opens the store page for the
 * promoted package, sets "keycustom" false and "locked" true, adds the package id to a JSON list
 * under "promopackage", then finishes. The close icon only dismisses. saveArrayList and
 * getArrayList store and read that list as JSON.
 */
package com.fenletia.videolocker.utilsnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletia.videolocker.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class CustoOtherApp {
    Activity context;
    /**
     * Holds the dialog made at the end of showCustomPopup; the click listeners use it to cancel,
     * which works because they only fire after it is assigned and shown.
     */
    AlertDialog dialogsa;

    public CustoOtherApp(Activity activity) {
        this.context = activity;

    }

    public Dialog showCustomPopup(String appname, ArrayList<String> featurlist,
                                  ArrayList<String> arrayimages, String logoimage, String permotion_icon,
                                  String permotion_id, ArrayList<String> ratingvalue) {
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.exit_lay, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        StringBuilder message = new StringBuilder();
        // Each feature becomes a pink bold "*" plus its text and a <br>, which Html.fromHtml
        // renders as lines.
        for (int i = 0; i < featurlist.size(); i++) {
            message.append("<font color='#FF4081'><b>*</b></font>  ").append(featurlist.get(i)).append("<br>");
        }

        ImageView imageView = view.findViewById(R.id.closewindow);
        ImageView fetaureViewSetting = view.findViewById(R.id.imageSlider);
        Typeface santosh = Typeface.createFromAsset(context.getAssets(), "santoshlight.ttf");
        TextView rateheader = view.findViewById(R.id.titlenew);
        ImageView logo_image = view.findViewById(R.id.logo_image);
        TextView textView = view.findViewById(R.id.message);
        rateheader.setText(appname);
        textView.setText(Html.fromHtml(message.toString()));
        Button button = view.findViewById(R.id.negativeBtn);
        button.setBackground(new ColorDrawable(Color.TRANSPARENT));
        button.setText("Exit");
        button.setTypeface(santosh);
        Button button1 = view.findViewById(R.id.positiveBtn);
        button1.setBackground(new ColorDrawable(Color.TRANSPARENT));
        button1.setTypeface(santosh);
        button1.setText("Download");


        // Exit sets "locked" to true, closes the dialog and finishes the host activity.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPrefLocked = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editorlocked = sharedPrefLocked.edit();
                editorlocked.putBoolean("locked", true);
                editorlocked.apply();
                dialogsa.cancel();
                context.finish();
            }
        });
        // The store intent is started with no handler check, and the activity is finished right
        // after it.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPrefLocked = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editorlocked = sharedPrefLocked.edit();
                editorlocked.putBoolean("keycustom", false);
                editorlocked.apply();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + permotion_id));
                context.startActivity(intent);
                ArrayList<String> packagearray = new ArrayList<>();
                ArrayList<String> movedarray = new ArrayList<>();
                ArrayList<String> arrayList = getArrayList("promopackage", context);
                // Both branches add the id; the else covers a missing list (null) or an empty one.
                // The id is appended whether or not it is already stored.
                if (arrayList != null && !arrayList.isEmpty()) {
                    packagearray.addAll(arrayList);
                    packagearray.add(permotion_id);
                } else {
                    packagearray.add(permotion_id);
                }

                SharedPreferences sharedPrefLocked1 = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editorlocked1 = sharedPrefLocked1.edit();
                editorlocked1.putBoolean("locked", true);
                editorlocked1.apply();

                saveArrayList(packagearray, "promopackage", context);
                dialogsa.cancel();
                context.finish();

            }
        });
        Glide.with(context).load(logoimage).into(logo_image);

        // Only the first image is shown, so arrayimages must hold at least one entry or get(0)
        // throws.
        System.out.println("called image view : " + arrayimages.get(0));
        Glide.with(context).load(arrayimages.get(0)).into(fetaureViewSetting);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogsa.cancel();
            }
        });


        builder.setView(view);

        // Not cancelable, so back and outside taps do nothing; the dialog closes only through its
        // three controls.
        builder.setCancelable(false);

        // The window background is made transparent so the layout's own shape shows instead of the
        // default dialog frame.
        dialogsa = builder.create();
        Objects.requireNonNull(dialogsa.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogsa.show();
        return dialogsa;
    }


    /**
     * Writes the list as a JSON array such as ["a","b"] under key, replacing any earlier value.
     */
    public void saveArrayList(ArrayList<String> list, String key, Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        System.out.println("appinfo : json string : " + json);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<String> getArrayList(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // When key is absent, json is null and Gson returns null, so callers check for null as
        // well as empty.
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

}
