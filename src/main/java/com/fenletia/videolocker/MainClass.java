/*
 * Shows the user's folders of hidden videos as a grid and lets them create, rename and delete
 * folders. On start a background task builds the storage tree on external storage, rebuilds
 * thumbnails so each folder has one per video, and fills three parallel lists (names, video
 * counts, cover files) that the grid adapter reads by position. When the static string fake_check
 * is "true1", every listing and folder edit uses the .VideosFake and .VideosthumbFake trees
 * instead of .Videos and .Videosthumb. The int "main" in the "finish" preferences records whether
 * the user left for one of this app's own screens, and onStop finishes the activity when it is 0.
 */
package com.fenletia.videolocker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenletia.videolocker.activity.IntruderActivity;
import com.fenletia.videolocker.activity.Splash1;
import com.fenletia.videolocker.utilsnew.CustomDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import utils.ShakeListener;

/**
 * The activity itself acts as the checkbox listener and the click listener for the help dialog, so
 * onCheckedChanged and onClick below serve only that dialog.
 */
public class MainClass extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    GridView gv;
    /**
     * These three lists are parallel: index i in each describes the same folder, in the order
     * listFiles returned. listEntry appends one entry to each per folder, and ListAdapter1 reads
     * them by grid position, so they must always be cleared together and refilled together.
     */
    ArrayList<String> folder_name = new ArrayList<String>();
    ArrayList<String> no_of_videos_folder = new ArrayList<String>();
    /**
     * Each entry is a real thumbnail file, the f_blank marker when a folder has videos but no
     * usable thumbnail, or null when it has no videos; getView picks the image from which of the
     * three it finds.
     */
    ArrayList<File> folder_videos_thumb_path = new ArrayList<File>();
    /**
     * Used as menu item ids in onCreateContextMenu and matched again in onContextItemSelected, so
     * both places must use the same constants.
     */
    private static final int CMD_RENAME = 3;
    private static final int CMD_DELETE = 4;
    ListAdapter1 adapter;
    /**
     * Number of folders found by the last listEntry call, passed to each new ListAdapter1; it is 0
     * when the root folder is missing or empty.
     */
    int count;
    EditText edit_name;
    String filePath;
    SharedPreferences.Editor editor;
    /**
     * Root of the whole storage tree; every folder path in this class is built by appending to it.
     * It is assigned in doInBackground or CreateFolders, which run before CheckForThumbnail and
     * listEntry, so any new code that builds paths must run after that point.
     */
    public static File currentDirectory;
    File video_file_name;
    Bitmap bmThumbnail;
    EditText et_name2;
    /**
     * Set by the long-click handler and read by the rename and delete handlers, so the context
     * menu always acts on the folder that was long-pressed last.
     */
    String folder_name1;
    Dialog dial;
    private SensorManager mSensorManager;
    /**
     * Read from the default preference "shake" in onCreate; it gates the sensor setup there and
     * the register and unregister calls in onResume and onPause, which must agree or those calls
     * would use unset fields.
     */
    public static boolean shake_state;
    private ShakeListener mSensorListener;
    CheckBox chb;
    /**
     * Copy of the "once" preference: "0" until CreateFolders stores "1", after which
     * doInBackground only makes sure the directories exist.
     */
    String run_once;

    /**
     * Copy of the "previous" preference read once in onCreate; while it is "0" CheckForThumbnail
     * renames existing thumbnails to the names listEntry expects.
     */
    String previous_user;
    File main_folder_videos;
    /**
     * Only the value "true1", compared ignoring case, switches listing, renaming, deleting, folder
     * creation and the settings screen to the fake trees; any other value, including this default,
     * keeps the normal ones.
     */
    public static String fake_check = "false1";
    Button okButton, video_tut;
    int new_position;
    AdView mAdView;
    /**
     * Static so that onStop can remove the pending interstitial runnable with the same instances
     * that onCreate posted.
     */
    public static Handler handler;
    public static Runnable runnable;
    SharedPreferences sp_finish;
    /**
     * Marker compared by reference in getView, so only its identity matters, never its path; it
     * must be a single instance created once and reused by listEntry.
     */
    File f_blank;
    /**
     * Mirrors the "key" value of the "help" preferences while the help dialog is open;
     * onCheckedChanged flips it and writes it back.
     */
    Boolean helpKey = false;

    public InterstitialAd interstitialAds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "finish" preferences are shared with other screens through the keys "main" and
        // "cleartask"; the editor field made here is reused by the ad runnable, CheckForThumbnail
        // and CreateFolders.
        sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
        editor = sp_finish.edit();
        // When "cleartask" is true the activity resets the flag, finishes and opens Splash1; the
        // flag is cleared first so the next creation proceeds normally. finish() does not return
        // early, so the rest of onCreate still runs for this instance.
        boolean clearTask=sp_finish.getBoolean("cleartask", false);
        if(clearTask==true)
        {
            Intent i=new Intent(MainClass.this,Splash1.class);
            editor.putBoolean("cleartask", false);
            editor.apply();
            finish();
            startActivity(i);
        }


        // Loading starts now; the runnable below checks the result once after the delay instead of
        // waiting for a load callback.
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAds.loadAd(new AdRequest.Builder().build());

        // show the interstitial ad once it has loaded
        handler=new Handler();
        // Runs once, 15 seconds after creation. If the ad has not finished loading by then,
        // nothing is shown and the runnable is not posted again, so that creation shows no
        // interstitial.
        runnable=new Runnable() {

            @Override
            public void run() {
                if (interstitialAds.isLoaded()) {

                    // Writing 0 means that if this activity is stopped while the ad is up, onStop
                    // treats it as leaving the app and finishes it.
                    editor.putInt("main", 0);
                    editor.apply();
                    interstitialAds.show();
                    // Also drops any other pending post of the same runnable, so the ad is shown
                    // at most once per post.
                    handler.removeCallbacks(runnable);

                }

            }
        };
        // 15000 ms is 15 seconds; onStop removes this callback when it finishes the activity with
        // "main" at 0.
        handler.postDelayed(runnable,15000);
        // marker for folders whose cover thumbnail is missing
        f_blank = new File("Robin");
        // "previous" tells whether the old thumbnail names were already renamed
        previous_user = sp_finish.getString("previous", "0");
        // Decides in doInBackground whether the full folder tree is built (value "0") or only the
        // root folders are ensured.
        run_once = sp_finish.getString("once","0");
        setContentView(R.layout.main1);
        Utils.langInit(this);

        // set up ads
        SetupAds();
        // The grid has no adapter until FileCompleteInformation finishes, so it stays empty while
        // the loading dialog is shown.
        gv = (GridView) findViewById(R.id.gridView1);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.app_name));
        actionBar.setSubtitle(getResources().getString(R.string.hide));

        // Looks up the platform's action bar title view by name to colour it white; getIdentifier
        // returns 0 when the id does not exist, and findViewById may return null when the support
        // action bar does not use that view, hence both checks.
        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

        if (actionBarTitleId > 0) {
            TextView title = (TextView) findViewById(actionBarTitleId);
            if (title != null) {
                title.setTextColor(Color.WHITE);
            }
        }

        // Same lookup and null checks for the subtitle view.
        int actionBarTitleId1 = Resources.getSystem().getIdentifier("action_bar_subtitle", "id", "android");

        if (actionBarTitleId1 > 0) {
            TextView title = (TextView) findViewById(actionBarTitleId1);
            if (title != null) {
                title.setTextColor(Color.WHITE);
            }
        }

        actionBar.show();

        // check for the main class activity
        editor.putInt("main", 0);
        // Every creation resets "main" to 0; the handlers that open VideoList, IntruderActivity or
        // a settings screen write 1 first, so onStop can tell a switch to one of these screens
        // from leaving the app.
        editor.apply();

        // check for the fake password set by the user in the settings
        SharedPreferences shared = getSharedPreferences("FakePassword", MODE_PRIVATE);
        // Read from the "FakePassword" preferences under "checkfake"; being static, the value is
        // also seen by other code reading MainClass.fake_check.
        fake_check = shared.getString("checkfake", "false1");

        // to check for the preference to activate on shake screen
        shake_state = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean("shake", false);
        // Starts loading after fake_check is read, because listEntry picks its tree from it; the
        // string argument is not read by doInBackground.
        new FileCompleteInformation().execute("Morgan");

        // The sensor manager and listener exist only when shaking is enabled, which is why
        // onResume and onPause test the same flag before using them.
        if (shake_state) {

            // when shaking is enabled the activity finishes on shake

            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            mSensorListener = new ShakeListener();

            mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                public void onShake() {

                    finish();
                }
            });
        }

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // A local editor from the same "finish" file is used; writing 1 keeps onStop from
                // finishing this activity while VideoList is open.
                SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp_finish.edit();

                editor.putInt("main", 1);
                editor.apply();

                // on item click go to video list inside that video folder
                String Folder_name = folder_name.get(position);
                Intent i = new Intent(MainClass.this, VideoList.class);
                i.putExtra("foldr", Folder_name);
                startActivity(i);
            }
        });

        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> l, View v,
                                           int position, long arg3) {

                // Stored before the check so rename and delete use this folder.
                folder_name1 = folder_name.get(position);
                System.out.println("Name of folder>>>>>>>>" + folder_name1);
                // The "Videos" folder (any case) is the default one CreateFolders makes;
                // long-pressing it shows an alert, and returning true consumes the press so no
                // context menu appears.
                if (folder_name1.equalsIgnoreCase("Videos")) {

                    final AlertDialog ad = new AlertDialog.Builder(MainClass.this).create();
                    ad.setTitle(getResources().getString(R.string.er1));
                    String str = getResources().getString(R.string.Root);
                    ad.setMessage(str);
                    ad.setButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ad.dismiss();
                        }
                    });
                    ad.show();

                    // for deleting and renaming
                } else {
                    // Returning false lets the grid show the context menu registered in
                    // onPostExecute, whose handlers then use folder_name1.
                    new_position = position;
                    return false;
                }

                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for shaking functionality
        if (shake_state) {
            // Registers for accelerometer events at UI rate only while the activity is in the
            // foreground; onPause removes the registration.
            mSensorManager.registerListener(mSensorListener,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        // for shaking functionality
        if (shake_state) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();

    }

    // show ads and set parameters for ads
    private void SetupAds() {

        // The banner is taken from the main1 layout, so this must run after setContentView.
        mAdView = (AdView) this.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    // makes sure the thumbnails of every video folder match its videos

    public void CheckForThumbnail() {
        // first get the all directories main folder
        File main_folder = new File(currentDirectory + "/.Videos");
        // listFiles returns null when the folder is missing or unreadable, in which case nothing
        // is checked.
        File[] f = main_folder.listFiles();

        // now get the files in each folder and create the thumbnail of them and
        // save them into the thumbnail folder named .Videosthumb of each folder
        if (f != null && f.length != 0) {
            for (int i = 0; i < f.length; i++) {

                // Makes sure each video folder has a matching thumbnail folder under .Videosthumb,
                // even when it holds no videos.
                File file_thumb = new File(currentDirectory + "/.Videosthumb"
                        + File.separator + f[i].getName());
                if (!file_thumb.exists()) {
                    file_thumb.mkdirs();
                }

                // .videos
                main_folder_videos = new File(currentDirectory + "/.Videos"
                        + File.separator + f[i].getName());
                File[] videos = main_folder_videos.listFiles();
                // Folders without videos are skipped here, so any thumbnails left in their
                // thumbnail folder stay as they are.
                if (videos != null && videos.length != 0) {
                    // .videosthumb
                    File main_folder_videos_thumb = new File(currentDirectory
                            + "/.Videosthumb" + File.separator + f[i].getName());
                    File[] videos_thumb = main_folder_videos_thumb.listFiles();
                    int videothumblen = 0;
                    // videothumblen stays 0 when the thumbnail folder is empty or unreadable,
                    // which sends the folder to the regenerate-all branch.
                    if (videos_thumb != null && videos_thumb.length != 0) {
                        videothumblen = videos_thumb.length;
                    }
                    int videoslen = videos.length;

                    // Equal counts are taken as in sync; names are not compared. For example 3
                    // videos and 3 thumbnails regenerate nothing, apart from the one-time renaming
                    // below.
                    if (videothumblen == videoslen) {

                        // previous_user is never reread during this pass, so every folder with
                        // matching counts is renamed now; the stored "1" only takes effect from
                        // the next launch.
                        if (previous_user.equalsIgnoreCase("0")) {
                            for (int z = 0; z < videoslen; z++) {

                                // Pairs thumbnail z with video z by array position and renames it
                                // to the video name plus ".jpg", the name listEntry looks for.
                                File f_thumb = videos_thumb[z];
                                File new_f_thumb = new File(
                                        main_folder_videos_thumb + File.separator
                                                + videos[z].getName() + ".jpg");
                                f_thumb.renameTo(new_f_thumb);
                            }
                            editor.putString("previous", "1");
                            editor.apply();
                        }

                    } else {

                        // Counts differ: every existing thumbnail is deleted and all are rebuilt.
                        // For example 4 videos and 3 thumbnails delete the 3 and write 4 new ones.
                        if (videothumblen != 0) {

                            for (int j = 0; j < videothumblen; j++) {
                                File fthumb = videos_thumb[j];
                                try {
                                    fthumb.delete();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            for (int z = 0; z < videos.length; z++) {
                                // Takes a MINI_KIND frame of each video and writes it as "<video
                                // name>.jpg" in the folder's thumbnail folder.
                                Bitmap bm = ThumbnailUtils.createVideoThumbnail(
                                        videos[z].toString(),
                                        MediaStore.Video.Thumbnails.MINI_KIND);
                                File main_folder_videos_thumb1 = new File(
                                        currentDirectory + "/.Videosthumb"
                                                + File.separator + f[i].getName()
                                                + File.separator
                                                + videos[z].getName() + ".jpg");

                                // The stream is closed by try-with-resources; a failure is printed
                                // and the loop continues with the next video. PNG is lossless, so
                                // the quality value 100 has no effect, and the ".jpg" suffix only
                                // matches the name listEntry builds.
                                try (FileOutputStream out = new FileOutputStream(
                                            main_folder_videos_thumb1)) {
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }

                        } else {
                            // No thumbnails exist yet, so there is nothing to delete and every
                            // video gets a new one.
                            for (int z = 0; z < videos.length; z++) {
                                Bitmap bm = ThumbnailUtils.createVideoThumbnail(
                                        videos[z].toString(),
                                        MediaStore.Video.Thumbnails.MINI_KIND);
                                File main_folder_videos_thumb1 = new File(
                                        currentDirectory + "/.Videosthumb"
                                                + File.separator + f[i].getName()
                                                + File.separator
                                                + videos[z].getName() + ".jpg");

                                try (FileOutputStream out = new FileOutputStream(
                                            main_folder_videos_thumb1)) {
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }
                    }

                }
            }
        }
    }


    // context menu on long press of the grid that allows the user to delete
    // and rename the folder

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Adds the two options with group 0 and the ids that onContextItemSelected switches on.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(getResources().getString(R.string.Choose_Option));

        menu.add(0, CMD_RENAME, 0, getResources().getString(R.string.ren1));
        menu.add(0, CMD_DELETE, 0, getResources().getString(R.string.del1));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter menu info is not needed below, because the target folder is already held in
        // folder_name1.
        AdapterView.AdapterContextMenuInfo menuInfo =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case CMD_RENAME: // code for rename the folder of the list
                // which is selected for renaming

                // show the dialog to rename the folder
                final Dialog dialog1 = new Dialog(MainClass.this);
                // The dialog's EditText is kept in et_name2 so the OK handler can read it after
                // the dialog is shown.
                dialog1.setContentView(R.layout.rename_dialog);
                dialog1.setTitle(R.string.ren1);

                et_name2 = (EditText) dialog1.findViewById(R.id.editText_Folder_name1);
                dialog1.findViewById(R.id.rename_buttons).setVisibility(View.VISIBLE);
                Button ok1 = (Button) dialog1.findViewById(R.id.button_ok1);
                Button folder_cancel1 = (Button) dialog1
                        .findViewById(R.id.button_folder_cancel1);

                ok1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An empty name only shows a toast and leaves the dialog open.
                        final String new_name = et_name2.getText().toString();
                        if (new_name.length() == 0) {
                            Toast.makeText(MainClass.this, getResources().getString(R.string.FC),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both the video folder and its thumbnail folder are renamed, so listEntry
                        // still finds the thumbnails under the new name.
                        if (fake_check.equalsIgnoreCase("true1") != true) {
                            File oldfile = new File(currentDirectory + "/.Videos" + File.separator + folder_name1);
                            File oldfile_thumb = new File(currentDirectory + "/.Videosthumb" + File.separator + folder_name1);
                            File newfile = new File(currentDirectory + "/.Videos" + File.separator + new_name);
                            File newfile_thumb = new File(currentDirectory + "/.Videosthumb" + File.separator + new_name);

                            System.out.println(newfile.getName());
                            oldfile.renameTo(newfile);
                            oldfile_thumb.renameTo(newfile_thumb);
                        } else {
                            File oldfile = new File(currentDirectory + "/.VideosFake" + File.separator + folder_name1);
                            File oldfile_thumb = new File(currentDirectory + "/.VideosthumbFake" + File.separator + folder_name1);
                            File newfile = new File(currentDirectory + "/.VideosFake" + File.separator + new_name);
                            File newfile_thumb = new File(currentDirectory + "/.VideosthumbFake" + File.separator + new_name);

                            oldfile.renameTo(newfile);
                            oldfile_thumb.renameTo(newfile_thumb);
                        }
                        // refreshing the adapter
                        folder_name.clear();
                        no_of_videos_folder.clear();
                        folder_videos_thumb_path.clear();
                        // listEntry only appends, which is why the lists are cleared first; a new
                        // adapter is needed because ListAdapter1 fixes its count when constructed.
                        listEntry();
                        adapter = null;
                        adapter = new ListAdapter1(count);
                        gv.setAdapter(adapter);
                        dialog1.dismiss();
                    }
                });
                folder_cancel1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                return true;

            case CMD_DELETE: // code for delete the particular folder from the list
                // Deletion only happens from the positive button; the negative button just closes
                // the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainClass.this);

                // setting all the strings in string.xml and getting them into
                // variables

                String mString1 = getResources().getString(R.string.CD);
                String mString2 = getResources().getString(R.string.Warning);
                String mString3 = getResources().getString(R.string.del1);
                String mString4 = getResources().getString(R.string.can1);

                alert.setTitle(mString1);
                alert.setMessage(mString2);
                alert.setPositiveButton(mString3, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The files are removed before their folder because java.io.File deletes a
                        // directory only when it is empty.
                        if (fake_check.equalsIgnoreCase("true1") != true) {
                            File f = new File(currentDirectory + "/.Videos" + File.separator + folder_name1);
                            File f_thumb = new File(currentDirectory + "/.Videosthumb" + File.separator + folder_name1);
                            File[] files = f.listFiles();
                            File[] files_thumb = f_thumb.listFiles();
                            // Each file directly inside the folder is deleted one by one.
                            for (int i = 0; i < files.length; i++) {

                                File file = files[i];
                                file.delete();
                            }
                            // the thumbnails apart: there may be fewer of them, or no folder
                            for (int i = 0; files_thumb != null && i < files_thumb.length; i++) {
                                File file_thumb = files_thumb[i];
                                file_thumb.delete();
                            }
                            // The folder and its thumbnail folder are removed only after their
                            // contents.
                            f.delete();
                            f_thumb.delete();
                            // refreshing the adapter
                            folder_name.clear();
                            no_of_videos_folder.clear();
                            folder_videos_thumb_path.clear();
                            listEntry();
                            adapter = null;
                            adapter = new ListAdapter1(count);

                            gv.setAdapter(adapter);
                            dialog.cancel();
                        } else {
                            File f = new File(currentDirectory + "/.VideosFake" + File.separator + folder_name1);
                            File f_thumb = new File(currentDirectory + "/.VideosthumbFake" + File.separator + folder_name1);
                            File[] files = f.listFiles();
                            File[] files_thumb = f_thumb.listFiles();
                            // Same deletion order for the fake trees.
                            for (int i = 0; i < files.length; i++) {

                                File file = files[i];
                                file.delete();
                            }
                            // the thumbnails apart: there may be fewer of them, or no folder
                            for (int i = 0; files_thumb != null && i < files_thumb.length; i++) {
                                File file_thumb = files_thumb[i];
                                file_thumb.delete();
                            }
                            f.delete();
                            f_thumb.delete();
                            // refreshing the adapter
                            folder_name.clear();
                            no_of_videos_folder.clear();
                            folder_videos_thumb_path.clear();
                            listEntry();
                            adapter = null;
                            adapter = new ListAdapter1(count);

                            gv.setAdapter(adapter);
                            dialog.cancel();
                        }
                    }
                });
                alert.setNegativeButton(mString4, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertdialog = alert.create();
                alertdialog.show();
                return true;

        }
        // Any other id goes to the default handling.
        return super.onContextItemSelected(item);
    }

    /** Code to create the menu for the main actionbar */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu resource supplies the home, intruder, settings, help and new folder items
        // handled below.
        getMenuInflater().inflate(R.menu.mainclass, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These local variables hide the fields of the same names; both point at the "finish"
        // preferences.
        SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_finish.edit();
        switch (item.getItemId()) {
            case android.R.id.home:

                // Writing 1 before finishing keeps onStop away from its "main" equals 0 branch.
                editor.putInt("main", 1);

                editor.apply();
                finish();

                break;

            case R.id.intrudor:
                // it will check whether the camera is available or not if yes
                // then proceed
                if (new CheckCamera().findFrontFacingCamera() >= 0) {
                    editor.putInt("main", 1);
                    editor.apply();
                    Intent i = new Intent(MainClass.this, IntruderActivity.class);
                    startActivity(i);
                } else {

                    Toast.makeText(MainClass.this, getResources().getString(R.string.srry),
                            Toast.LENGTH_LONG).show();

                }
                break;

            case R.id.settings:
                editor.putInt("main", 1);
                editor.apply();
                // The settings screen follows fake_check the same way the folder trees do: Setting
                // for the normal mode, Settingfake otherwise.
                if (fake_check.equalsIgnoreCase("true1") != true) {
                    Intent i = new Intent(MainClass.this, Setting.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(MainClass.this, Settingfake.class);
                    startActivity(i);
                }
                break;
            case R.id.help:
                SharedPreferences pre = getSharedPreferences("help", MODE_PRIVATE);
                // The stored value is loaded first so the checkbox shows it and onCheckedChanged
                // flips from the right state.
                helpKey = pre.getBoolean("key", false);
                dial = new Dialog(MainClass.this);
                dial.setContentView(R.layout.help_dialog);
                dial.setTitle(getResources().getString(R.string.How_to));
                video_tut = (Button) dial.findViewById(R.id.video_tutorial);
                okButton = (Button) dial.findViewById(R.id.button1);
                chb = (CheckBox) dial.findViewById(R.id.checkBox1);
                // The checked state is set before the listener is attached, so setting it does not
                // trigger onCheckedChanged.
                chb.setChecked(helpKey);
                chb.setOnCheckedChangeListener(this);
                // The OK button uses the activity's onClick, which dismisses dial.
                okButton.setOnClickListener(this);
                video_tut.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the tutorial video through an ACTION_VIEW intent, which the system
                        // hands to an app that handles the web address.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("http://www.youtube.com/watch?v=23a3d9PJYZ4")));

                    }
                });

                dial.show();

                break;
            // code to make folder for videos
            case R.id.newfolder:
                // The new-folder dialog reads its name from edit_name when OK is pressed.
                final Dialog dialog = new Dialog(MainClass.this);
                dialog.setContentView(R.layout.alert_dialog_layout);
                dialog.setTitle(getResources().getString(R.string.CF));

                edit_name = (EditText) dialog.findViewById(R.id.editText_Folder_name);
                dialog.findViewById(R.id.folder_buttons).setVisibility(View.VISIBLE);
                Button ok = (Button) dialog.findViewById(R.id.button_ok);
                Button folder_cancel = (Button) dialog.findViewById(R.id.button_folder_cancel);

                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // check whether the folder name is empty or not if not
                        // then proceed by creating the folder and also thumbnail
                        // folder

                        if (edit_name.length() == 0) {
                            Toast.makeText(MainClass.this, getResources().getString(R.string.FC),
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // mkdirs creates the folder and its thumbnail folder; an existing name
                            // is left untouched, so a duplicate name only refreshes the grid.
                            if (fake_check.equalsIgnoreCase("true1") != true) {
                                // This local variable hides the field, so the folder recorded by
                                // the last long press is not changed.
                                String folder_name1 = edit_name.getText().toString();
                                File dir = new File(currentDirectory + "/.Videos"
                                        + File.separator + folder_name1);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                File dir_thumb = new File(currentDirectory
                                        + "/.Videosthumb" + File.separator
                                        + folder_name1);

                                if (!dir_thumb.exists()) {
                                    dir_thumb.mkdirs();
                                }

                                dialog.dismiss();
                                // refreshing the adapter
                                folder_name.clear();
                                no_of_videos_folder.clear();
                                folder_videos_thumb_path.clear();
                                listEntry();
                                adapter = null;
                                adapter = new ListAdapter1(count);
                                gv.setAdapter(adapter);
                            } else {
                                String folder_name1 = edit_name.getText().toString();
                                File dir = new File(
                                        currentDirectory + "/.VideosFake"
                                                + File.separator + folder_name1);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                File dir_thumb = new File(currentDirectory
                                        + "/.VideosthumbFake" + File.separator
                                        + folder_name1);

                                if (!dir_thumb.exists()) {
                                    dir_thumb.mkdirs();
                                }

                                dialog.dismiss();
                                // refreshing the adapter
                                folder_name.clear();
                                no_of_videos_folder.clear();
                                folder_videos_thumb_path.clear();
                                listEntry();
                                adapter = null;
                                adapter = new ListAdapter1(count);
                                gv.setAdapter(adapter);
                            }
                        }
                    }
                });

                folder_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // open keyboard on dialog show
                        InputMethodManager imm = (InputMethodManager) MainClass.this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Opens the soft keyboard once the dialog is on screen, since the EditText
                        // can only take focus after it is shown.
                        imm.showSoftInput(edit_name, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                dialog.show();

                break;

        }
        // The default handling runs after every case, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    // function created to get information of all the files
    private void listEntry() {

        // check for fake field
        if (fake_check.equalsIgnoreCase("true1") != true) {

            // get the folder name of the main folder
            File main_folder = new File(currentDirectory + "/.Videos");
            // Appends to the three lists without clearing them; callers clear them first. A
            // missing or empty root gives count 0 and adds nothing.
            File[] f = main_folder.listFiles();
            if (f != null && f.length != 0) {
                for (int i = 0; i < f.length; i++) {

                    // get the folder name
                    folder_name.add(f[i].getName());

                    // get the folder name and get its videoo files from main
                    // folder videos
                    main_folder_videos = new File(currentDirectory + "/.Videos"
                            + File.separator + f[i].getName());
                    File[] videos = main_folder_videos.listFiles();
                    if ((videos != null) && (videos.length != 0)) {

                        // The cover is the thumbnail of the last entry listFiles returned, looked
                        // up as that file name plus ".jpg".
                        String name = videos[videos.length - 1].getName();

                        // get the thumbanil of the vidoes to cover up
                        File main_folder_videos_thumb = new File(currentDirectory
                                + "/.Videosthumb" + File.separator
                                + f[i].getName() + File.separator + name + ".jpg");

                        // The file must exist and be non-empty; an empty file, such as one left
                        // when writing a thumbnail failed, counts as missing and the f_blank
                        // marker is used.
                        boolean state = main_folder_videos_thumb.exists();
                        long l = main_folder_videos_thumb.length();
                        if (state && l != 0) {
                            folder_videos_thumb_path.add(main_folder_videos_thumb);

                        } else {
                            folder_videos_thumb_path.add(f_blank);
                        }

                        // now add the no of videos in the folder
                        String no_of_videos = String.valueOf(videos.length);
                        no_of_videos_folder.add(no_of_videos);

                    } else {
                        // An empty or unreadable folder gets "0" and a null cover, which getView
                        // shows as the default folder image.
                        no_of_videos_folder.add("0");
                        // set the image for that particular folder in which no
                        // videos is present
                        folder_videos_thumb_path.add(null);
                    }
                }
                // Each loop pass adds exactly one entry to each list, so count equals the size of
                // all three lists.
                count = f.length;
            } else {
                count = 0;
            }
        } else {
            // same listing for the fake folders

            File main_folder = new File(currentDirectory + "/.VideosFake");
            // Same listing over the fake trees.
            File[] f = main_folder.listFiles();
            if (f != null && f.length != 0) {
                for (int i = 0; i < f.length; i++) {

                    // get the folder name
                    folder_name.add(f[i].getName());

                    // get the folder name and get its videoo files from main
                    // folder videos
                    main_folder_videos = new File(currentDirectory
                            + "/.VideosFake" + File.separator + f[i].getName());
                    File[] videos = main_folder_videos.listFiles();
                    if (videos != null && videos.length != 0) {

                        String name = videos[videos.length - 1].getName();

                        // get the thumbanil of the vidoes to cover up
                        File main_folder_videos_thumb = new File(currentDirectory
                                + "/.VideosthumbFake" + File.separator
                                + f[i].getName() + File.separator + name + ".jpg");

                        boolean state = main_folder_videos_thumb.exists();
                        long l = main_folder_videos_thumb.length();
                        if (state && l != 0) {
                            folder_videos_thumb_path.add(main_folder_videos_thumb);

                        } else {
                            folder_videos_thumb_path.add(f_blank);
                        }

                        // now add the no of videos in the folder
                        String no_of_videos = String.valueOf(videos.length);
                        no_of_videos_folder.add(no_of_videos);

                    } else {
                        no_of_videos_folder.add("0");
                        folder_videos_thumb_path.add(null);
                    }
                }
                count = f.length;
            } else {
                count = 0;
            }
        }
    }

    // / class used to get the information of the videos folder in background

    private class FileCompleteInformation extends AsyncTask<String, Void, String> {

        // Progressbar that shown to user when Extracting happens
        private ProgressDialog mDialog;

        /**
         * Order matters: currentDirectory is set first, thumbnails are rebuilt next so listEntry
         * sees fresh files, then the lists are filled. The lists are written on the background
         * thread, but the grid only reads them after onPostExecute sets the adapter.
         */
        @Override
        protected String doInBackground(String... params) {
            try {


                // on run once the only priority of this check is to create
                // folder for first time and does not repeat the same
                if(run_once.equalsIgnoreCase("0"))
                {
                    // CreateFolders also assigns currentDirectory, so both branches leave it set.
                    CreateFolders();
                }
                else
                {
                    // if folder is already created then do it
                    File mainDirectory = new File(Environment
                            .getExternalStorageDirectory() + "/.AndroidPackage");
                    // Later launches only ensure the root and the default folder exist, without
                    // rebuilding the subfolders.
                    if(!mainDirectory.exists()) {
                        mainDirectory.mkdirs();
                    }
                     // The default folder is named by the 32-character hex MD5 of "28" from
                     // convertPassMd5.
                     currentDirectory = new File(mainDirectory + File.separator+ convertPassMd5("28") );

                    if(!currentDirectory.exists()) {
                        currentDirectory.mkdirs();
                    }
                }


                // now check for the thumbnail found of the videos
                CheckForThumbnail();
                // here at the information about each folder that is the no
                // of videos in each folder

                // and also thumbnail of each video
                listEntry();

            } catch (Exception e)

            {
                // Any exception stops the remaining steps; onPostExecute still runs with whatever
                // listEntry added.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            try {
                // The non-cancelable dialog blocks the screen until onPostExecute closes it on the
                // UI thread.
                mDialog = new ProgressDialog(MainClass.this);
                String mString = getResources().getString(R.string.Loading);
                mDialog.setMessage(mString);
                mDialog.setCancelable(false);
                mDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter is built with the count listEntry produced, and the context menu is
            // registered only now, so long presses made before loading ends show no menu.
            try {
                // closing dialog
                mDialog.cancel();
                // setting adapter over grid view
                adapter = new ListAdapter1(count);
                gv.setAdapter(adapter);

                /* registerng context menu for delete and rename */
                registerForContextMenu(gv);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reads the outer class's three lists by position; the count is fixed at construction, so the
     * lists must hold at least that many entries for as long as this adapter is in use.
     */
    public class ListAdapter1 extends BaseAdapter {

        private LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int count;

        public ListAdapter1(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        /**
         * No item objects or ids are exposed; the grid's click handlers work from the position
         * alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are reused by the grid: a new row is inflated only when convertView is null,
         * otherwise its cached ViewHolder is taken from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();

                // Inflated without a parent, so the row layout's own root parameters are not
                // applied by a parent view.
                convertView = mInflater.inflate(R.layout.list_row1, null);
                holder.imageview = (ImageView) convertView
                        .findViewById(R.id.folder_image);
                holder.Folder_Name = (TextView) convertView
                        .findViewById(R.id.folder_name);
                holder.Folder_count = (TextView) convertView
                        .findViewById(R.id.folder_image_count);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Three cases: null shows video_default (no videos), the f_blank instance shows
            // no_thumbnail (videos but no usable thumbnail), and any other file is loaded from its
            // URI.
            if (folder_videos_thumb_path.get(position) != null) {

                if (folder_videos_thumb_path.get(position) != f_blank) {

                    holder.imageview.setImageURI(Uri
                            .fromFile(folder_videos_thumb_path.get(position)));
                } else {
                    holder.imageview.setImageResource(R.drawable.no_thumbnail);
                }
            } else {
                // if there is no videos folder then set the defualt image
                holder.imageview.setImageResource(R.drawable.video_default);
            }

            // Name and count come from the same index as the image, relying on the parallel lists.
            holder.Folder_Name.setText(folder_name.get(position));
            holder.Folder_count.setText(no_of_videos_folder.get(position));

            return convertView;
        }

    }

    /**
     * Caches a row's three views in its tag so getView does not search for them again on reuse.
     */
    class ViewHolder {
        ImageView imageview;
        TextView Folder_Name;
        TextView Folder_count;

    }

    @Override
    protected void onStop() {
        // "main" defaults to 2 when never written, which takes neither finish path below unless
        // the screen is off.
        super.onStop();
        SharedPreferences sp=getSharedPreferences("finish", MODE_PRIVATE);
        int state=sp.getInt("main",2);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        // With the screen off the activity always finishes, whatever "main" holds.
        if(!isScreenOn)
        {
            finish();
        }
        // 0 means the activity was left without going to another screen of the app: the pending ad
        // runnable is removed, "cleartask" is reset and the activity finishes. For example,
        // pressing Home leaves 0 and finishes it, while opening VideoList leaves 1 and keeps it.
        if(state==0)
        {

            handler.removeCallbacks(runnable);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("cleartask", false);
            editor.apply();

            finish();
        }
    }
    @Override
    protected void onRestart() {

        // Runs when the user comes back from another screen, since leaving with "main" at 0
        // finishes the activity instead of stopping it.
        super.onRestart();

        SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
        boolean clearTask=sp_finish.getBoolean("cleartask", false);

        // A raised "cleartask" flag sends the user through Splash1 again, the same way as in
        // onCreate.
        if(clearTask==true)
        {
            Intent i=new Intent(MainClass.this,Splash1.class);
            editor.putBoolean("cleartask", false);
            editor.apply();
            finish();
            startActivity(i);
        }
        else
        {
            SharedPreferences.Editor editor = sp_finish.edit();
            // Resets "main" to 0 and reloads the lists from disk so folder contents changed while
            // away are shown; thumbnails are not rebuilt here.
            editor.putInt("main", 0);
            editor.apply();
            // refreshing the adapter
            folder_name.clear();
            no_of_videos_folder.clear();
            folder_videos_thumb_path.clear();
            listEntry();
            adapter = null;
            adapter = new ListAdapter1(count);

            gv.setAdapter(adapter);
        }

    }

    @Override
    public void onBackPressed() {
        // Reads "key" from the default preferences, a different file from the "help" preferences
        // that use the same key name. True finishes at once; false asks through CustomDialog.
        boolean show = PreferenceManager.getDefaultSharedPreferences(MainClass.this)
                .getBoolean("key", false);

        if (show != true) {
            new CustomDialog(MainClass.this).showDialogWithoutTitle(1, "would you want to exit !");
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled on key-down with the same rule as onBackPressed, but the question text
        // comes from the EXIT1 string resource.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            boolean show = PreferenceManager.getDefaultSharedPreferences(MainClass.this)
                    .getBoolean("key", false);
            if (show != true) {
                String mString = getResources().getString(R.string.EXIT1);
                new CustomDialog(MainClass.this).showDialogWithoutTitle(1, mString);
            } else {
                finish();
            }
            // handled here: the key-up would otherwise call onBackPressed, which asks again
            return true;
        }

        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    // stores the state of the help dialog checkbox

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isChecked is ignored; the method flips helpKey instead, which stays correct because the
        // checkbox starts at the stored value. For example, stored false and a tap store true.
        // commit writes synchronously, unlike the apply calls elsewhere.
        if (helpKey == false) {
            helpKey = true;
            SharedPreferences pre = getSharedPreferences("help", MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean("key", helpKey);
            editor.commit();

        } else {
            helpKey = false;
            SharedPreferences pre = getSharedPreferences("help", MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean("key", helpKey);
            editor.commit();

        }
    }

    // closes the help dialog
    @Override
    public void onClick(View v) {
        // Only the help dialog's OK button is wired to this method, so dial is set whenever it
        // runs.
        dial.dismiss();

    }

    private void CreateFolders()
    {
        // create the main folder inside the external storage; id 28 is the
        // default one, the other ids get blank folders

        File mainDirectory = new File(Environment
                .getExternalStorageDirectory() + "/.AndroidPackage");
        // mkdirs also creates any missing parent folders, so the root exists before the loop
        // below.
        if (!mainDirectory.exists()) {
            mainDirectory.mkdirs();
        }

        // Runs i from 0 to 49 and skips 28, so 49 folders are created, each named by the MD5 hex
        // of its number and each holding four subtrees that end in a "Videos" folder.
        for (int i = 0; i<50; i++) {
            if (i!=28) {
                //create a folder for each id with videos, thumbnails, fake videos and fake thumbnails
                String code = convertPassMd5("" + i);
                File subDirectory = new File(mainDirectory + File.separator + code + "/" + ".Videos" + "/" + "Videos");

                //create sub directory of folder thumbnail stored here
                File subDirectory1 = new File(mainDirectory + File.separator + code + "/" + ".Videosthumb" + "/" + "Videos");

                //create sub directory of folder for fake videos stored here
                File subDirectory2 = new File(mainDirectory + File.separator + code + "/" + ".VideosFake" + "/" + "Videos");

                //create sub directory of fake  videos thumbnail stored here

                File subDirectory3 = new File(mainDirectory + File.separator + code + "/" + ".VideosthumbFake" + "/" + "Videos");

                 subDirectory.mkdirs();
                 subDirectory1.mkdirs();
                 subDirectory2.mkdirs();
                 subDirectory3.mkdirs();
            }
        }

        // the default folder is named after the md5 of 28

        File previousDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        currentDirectory=new File(mainDirectory + File.separator + convertPassMd5("28") );

        // currentDirectory is set here as well as in doInBackground, so CheckForThumbnail and
        // listEntry always have it on the first launch too.
        if(!currentDirectory.exists()) {
            currentDirectory.mkdirs();
        }
        // move the old pictures directory to the default folder
        previousDirectory.renameTo(currentDirectory);



        //create sub directory of folder stored here
        File subDirectory = new File(currentDirectory + "/" + ".Videos" + "/" + "Videos");

        //create sub directory of folder thumbnail stored here
        File subDirectory1 = new File(currentDirectory + "/" + ".Videosthumb" + "/" + "Videos");

        //create sub directory of folder for fake videos stored here
        File subDirectory2 = new File(currentDirectory + "/" + ".VideosFake" + "/" + "Videos");

        //create sub directory of fake  videos thumbnail stored here
        File subDirectory3 = new File(currentDirectory + "/" + ".VideosthumbFake" + "/" + "Videos");

         // These "Videos" folders are the default ones the long-click handler refuses to rename or
         // delete.
         subDirectory.mkdirs();
        subDirectory1.mkdirs();
        subDirectory2.mkdirs();
        subDirectory3.mkdirs();

        // remember that the folders are created


        editor.putString("once","1");
        // Stores "1" so the next launch skips CreateFolders and only ensures the root folders
        // exist.
        editor.apply();

    }
    /**
     * Hashes the string's bytes in the platform charset with MD5 and returns 32 lowercase hex
     * digits. The byte count passed is the character count, which is the same for digit strings
     * like the numbers used here. Java platforms must provide MD5; if the algorithm were missing,
     * null would be returned.
     */
    public String convertPassMd5(String pass) {
        String password = null;
        MessageDigest mdEnc;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(pass.getBytes(), 0, pass.length());
            // BigInteger with sign 1 treats the digest as positive, and toString(16) drops leading
            // zeros, so a digest starting with byte 0x0a yields only 31 digits.
            pass = new BigInteger(1, mdEnc.digest()).toString(16);
            // Pads back to 32 characters; in the 0x0a example one "0" is added in front.
            while (pass.length() < 32) {
                pass = "0" + pass;
            }
            password = pass;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return password;

    }
}
