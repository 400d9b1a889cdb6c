/*
 * Lets the user tick videos of one folder, then delete them or move them out to a chosen
 * directory. onCreate builds the row list from the intent's VIDEO_LIST or, when that extra is
 * absent, from VideoList.arrayList. It keeps one Boolean per row in checkedState; row taps flip
 * those flags and the list or grid adapter redraws from them. The delete and restore menu actions
 * open a confirmation dialog whose buttons lead to the static handlers. The file work runs on the
 * single-thread executor, and ManageVideoRunnable kind 0 brings the finish step back to the main
 * thread. Back, home and cancel set both finish flags, and a stop without finish_requested set
 * also ends the screen.
 */
package com.fenletia.videolocker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenletia.videolocker.DirectoryChooserDialog;
import com.fenletia.videolocker.DirectoryChooserDialog.ChosenDirectoryListener;
import com.fenletia.videolocker.MyMediaScanner;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.Utils;
import com.fenletia.videolocker.app.XCSApps;
import com.fenletia.videolocker.FileInformation;
import com.fenletia.videolocker.VideoList;
import com.fenletia.videolocker.dataprovider.VideoDataProvider;

import app.dispatch.ActionRunnable;
import utils.ShakeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manage screen of one folder: the videos VideoListNew hands over as "VIDEO_LIST" are ticked in a
 * list or grid, then deleted or restored into a folder the user picks. Moves, deletes and
 * durations run on executor; the finish step comes back through ManageVideoRunnable.
 */
public class ManageVideoNew extends AppCompatActivity {
	ProgressDialog progress1;
	/**
	 * Set to true when a delete or restore is confirmed; being static, the value stays after this
	 * activity finishes.
	 */
	public static boolean restore_delete_update_list = false;
	public static int z1;
	int video_id;
	private BaseAdapter videoAdapter2;
	List<VideoDataProvider> data;
	/**
	 * One flag per row, at the same index as data. It is filled with false in onCreate and flipped
	 * by row taps, and selectedPaths and the delete and restore checks read it.
	 */
	final List<Boolean> checkedState = new ArrayList<>();
	ManageVideoAdapter adapter;
	VideoGridAdapter adaptergrid;
	boolean shake_state;
	/**
	 * A single worker thread, so duration reads queued while binding and a later delete or move
	 * run one after another, in the order they were submitted.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Row count at load time; the exit paths set it to 0 before notifying the adapter.
	 */
	int videocount2;
	AdView mAdView;
	ListView lv_manage_video;
	GridView gv_manage_video;
	int video_state = 0;
	private SensorManager mSensorManager;
	private ShakeListener mSensorListener;
	/**
	 * Static, so the 1 written by the exit paths is still there after this instance is gone.
	 */
	static int finish_all = 0;
	/**
	 * Stays 0 unless the screen is being left on purpose; onStop treats a stop with 0 as leaving
	 * the app.
	 */
	int finish_requested=0;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_video);
		Utils.langInit(this);
		SetupAds();
		lv_manage_video = findViewById(R.id.listView_manage_video);
		gv_manage_video = findViewById(R.id.gridView_manage_video);
		setSupportActionBar(findViewById(R.id.toolbar));
		ActionBar mSupportActionBar = getSupportActionBar();
		mSupportActionBar.setDisplayHomeAsUpEnabled(true);
		mSupportActionBar.setTitle(getResources().getString(R.string.app_name));
		mSupportActionBar.setSubtitle(getResources().getString(R.string.app_manage));
		shake_state = ((XCSApps) getApplicationContext()).isShake_state();
		if(shake_state){
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorListener = new ShakeListener();
		mSensorListener.setOnShakeListener(new ManageVideoCallback(this, 0));
		}

		// ---------------------- List or grid view, as saved in the preferences --------------------------------------
		data = getIntent().getParcelableArrayListExtra("VIDEO_LIST");
		if (data == null) { // started by the old VideoList, which keeps its rows in VideoList.arrayList
			data = new ArrayList<>();
			// Each old row gets its size from the file's current length, which File.length gives
			// as 0 when the file is missing.
			for (FileInformation information : VideoList.arrayList) {
				VideoDataProvider video = new VideoDataProvider();
				video.setVideoPath(information.getVideo_path());
				video.setVideoName(information.getTitle());
				video.setVideoSize(new File(information.getVideo_path()).length());
				data.add(video);
			}
		}
		videocount2 = data.size();
		// Filled before any adapter is set, because the grid's getView reads
		// checkedState.get(position) for every row it binds.
		for (int i = 0; i < videocount2; i++) {
			checkedState.add(false);
		}
		SharedPreferences settings = getSharedPreferences("finish", MODE_PRIVATE);
		// Any saved value other than "List" (ignoring case) picks the grid; with nothing saved the
		// list is used.
		String view = settings.getString("video_view", "List");
		if (view.equalsIgnoreCase("List")) {
			gv_manage_video.setVisibility(View.GONE);
			lv_manage_video.setVisibility(View.VISIBLE);
			// videoAdapter2 always points at the adapter that is showing, and both tap listeners
			// notify it, so one refresh path serves both views.
			videoAdapter2 = adapter = new ManageVideoAdapter(this);
			lv_manage_video.setAdapter(videoAdapter2);
		} else {
			lv_manage_video.setVisibility(View.GONE);
			gv_manage_video.setVisibility(View.VISIBLE);
			videoAdapter2 = adaptergrid = new VideoGridAdapter(videocount2,
					R.layout.video_preview_for_grid);
			gv_manage_video.setAdapter(videoAdapter2);
		}
		// --------------------List view on item click listener
		// ----------------------------------

		lv_manage_video.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Flips the tapped row's flag; notifyDataSetChanged then rebinds the visible rows,
				// and that rebind is how the checkbox shows the change.
				if (checkedState.get(position)) {
					checkedState.set(position, false);
				} else {
					checkedState.set(position, true);

				}

				videoAdapter2.notifyDataSetChanged();

			}
		});

		// --------------------grid view on item click listener
		// ----------------------------------

		gv_manage_video.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Same toggle as the list; in the grid this listener is the only way to tick,
				// because the cell checkbox is disabled.
				if (checkedState.get(position)) {
					checkedState.set(position, false);
				} else {
					checkedState.set(position, true);

				}

				videoAdapter2.notifyDataSetChanged();

			}
		});
	}

	/**
	 * Class to show the video images on the particular activity by implementing
	 * Base Adapter.
	 */
	public class VideoGridAdapter extends BaseAdapter {
		final ManageVideoNew activity = ManageVideoNew.this;
		int row_layout;
		int new_manage_video_count;
		private LayoutInflater mInflater;
		/**
		 * One field shared by all getView calls; it only ever holds the row that is being bound at
		 * the moment.
		 */
		VideoDataProvider fileInformation1;

		public VideoGridAdapter(int videocount, int row_layout) {
			this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The count is copied at construction, so a later change to videocount2 does not reach
			// this adapter.
			this.new_manage_video_count = videocount;
			this.row_layout = row_layout;
		}

		@Override
		public int getCount() {
			return new_manage_video_count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Any exception while binding is printed and convertView is still returned.
			try {
				
				fileInformation1 = data.get(position);

				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(row_layout, null);
					holder.imageview1 = convertView
							.findViewById(R.id.image_preview1);
					holder.checkbox = convertView
							.findViewById(R.id.checkBox_video);
					holder.tv_filename1 = convertView
							.findViewById(R.id.file_name1);
					holder.tv_size1 = convertView
							.findViewById(R.id.added_size1);
					holder.tv_dur1 = convertView
							.findViewById(R.id.duration1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.checkbox.setId(position);
				// The checkbox only mirrors checkedState; making it unclickable and disabled lets
				// taps fall through to the grid's item listener.
				holder.checkbox.setClickable(false);
				holder.checkbox.setEnabled(false);
				

				loadThumbnail(ManageVideoNew.this, holder.imageview1, Uri.fromFile(new File(fileInformation1.videoPath)));
				holder.tv_filename1.setText(fileInformation1.videoName);
				// Fills the duration later: requestDuration queues a metadata read on the
				// executor, and the text arrives after getView has returned.
				requestDuration(holder.tv_dur1, ManageVideoNew.this, fileInformation1.videoPath);
				holder.tv_size1.setText("Size | Type: " + formatSize(fileInformation1.videoSize));
				holder.checkbox.setChecked(checkedState.get(position));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	class ViewHolder {

		ImageView imageview1;
		TextView tv_filename1, tv_dur1, tv_size1;
		CheckBox checkbox;
		int id;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.manage, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
			// Home and Cancel leave the same way: the count goes to 0, the adapter is refreshed,
			// both finish flags are set so onStop skips its cleartasknew branch, and the screen
			// finishes.
			videocount2=0;
			if(videoAdapter2!=null){
				videoAdapter2.notifyDataSetChanged();
			}
			finish_all=1;
			finish_requested=1;
			finish();

			break;

		case R.id.button_video_cancel:

			videocount2=0;
			
			if(videoAdapter2!=null){
				videoAdapter2.notifyDataSetChanged();
			}
			finish_all=1;
			finish_requested=1;
			finish();

			break;

		case R.id.button_video_delete1:

			// The dialog is offered only when at least one row is ticked; the scan stops at the
			// first ticked row.
			boolean toast_state1 = false;
			if (checkedState != null) {
				for (int i = 0; i < checkedState.size(); i++) {
					if (checkedState.get(i)) {
						toast_state1 = true;

						break;
					}
				}

				if (toast_state1) {
					final MaterialDialog ad = new MaterialDialog.Builder(ManageVideoNew.this)
							.title(R.string.can2).content(R.string.can3)
							.positiveText(R.string.can4).negativeText(R.string.can1).build();
					// selectedPaths builds its list now, while the dialog opens, so the delete
					// uses the ticks as they are at this moment.
					ad.getActionButton(DialogAction.POSITIVE).setOnClickListener(new ConfirmClickListener(this, ad, selectedPaths(), 0));
					ad.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(ad, 0));
					ad.show();
				} else {

					Toast.makeText(ManageVideoNew.this, getResources().getString(R.string.select_one), Toast.LENGTH_SHORT).show();

				}

			}
			break;

		case R.id.button_video_restore1:

			
			boolean toast_state = false;
			if (checkedState != null) {
				for (int i = 0; i < checkedState.size(); i++) {
					if (checkedState.get(i)) {
						toast_state = true;

						break;
					}
				}

				if (toast_state) {
					final MaterialDialog ad = new MaterialDialog.Builder(ManageVideoNew.this)
							.title(R.string.can2).content(R.string.can5)
							.positiveText(R.string.can4).negativeText(R.string.can1).build();
					// No path list is captured here; handleEditDialogClick reads selectedPaths
					// only after a folder has been chosen.
					ad.getActionButton(DialogAction.POSITIVE).setOnClickListener(new ClickRouter(this, ad, 1));
					ad.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new DialogClickListener(ad, 1));
					ad.show();
				} else {

					Toast.makeText(ManageVideoNew.this, getResources().getString(R.string.select_one), Toast.LENGTH_SHORT)
							.show();

				}

			}

			break;
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shake listener is registered only while the screen is resumed, and only if shake was
		// on when the screen was created; onPause removes it again.
		if(shake_state){
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}
		
	}

	@Override
	protected void onPause() {
		if(shake_state){
		mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		PowerManager powerManager=(PowerManager) getSystemService(Context.POWER_SERVICE);

		boolean isScreenOn = powerManager.isScreenOn();

		// A stop while the screen is off also sends the user to the home screen.
		if (!isScreenOn){

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);

		}
		// Unless an exit path set finish_requested, any stop is treated as leaving the app:
		// cleartasknew is saved as true in the "finish" preferences and the screen closes.
		if(finish_requested==0){
		SharedPreferences settings = getSharedPreferences("finish", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("cleartasknew", true);
		editor.apply();
		finish();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already asked the activity to finish; the flags are still set
		// before onStop runs.
		finish_all=1;
		finish_requested=1;
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets both flags and finishes here; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish_all=1;
			finish_requested=1;
			finish();

		}
		return false;
	}

	/**
	 * Target folder of the last restore, which the chooser gets as its starting folder the next
	 * time.
	 */
	String m_chosenDir = "";

	/** Checked rows, as the absolute paths of their files. */
	ArrayList<String> selectedPaths() {
		ArrayList<String> paths = new ArrayList<>();
		// Indexes of checkedState and data line up, so data.get(k) is the file of the ticked row
		// k.
		for (int k = 0; k < checkedState.size(); k++) {
			if (checkedState.get(k)) {
				paths.add(data.get(k).videoPath);
			}
		}
		return paths;
	}

	void showProgress(int message) {
		// Replaces progress1 with a new indeterminate dialog that the user can't cancel;
		// onMoveFinished checks whether this one is showing.
		progress1 = new ProgressDialog(ManageVideoNew.this);

		progress1.setIndeterminate(true);

		progress1.setCancelable(false);

		progress1.setMessage(getResources().getString(message));

		progress1.show();
	}

	static void cancelDialog(MaterialDialog dialog, View v) {
		dialog.dismiss();
	}

	static void cancelDialogAction(MaterialDialog dialog, View v) {
		dialog.dismiss();
	}

	/** Delete confirmed: the files are deleted on executor, then the screen finishes. */
	static void confirmDeleteClick(ManageVideoNew activity, MaterialDialog dialog, ArrayList files, View v) {
		dialog.dismiss();
		restore_delete_update_list = true;
		activity.showProgress(R.string.restore);
		// The result of each delete is ignored, and the finish step is posted after the loop
		// whatever happened.
		activity.executor.execute(() -> {
			for (Object path : files) {
				File afile = new File((String) path);
				afile.delete();
				if (!activity.getIntent().hasExtra("VIDEO_LIST")) { // an old VideoList row: its thumbnail <name>.jpg under .Videosthumb goes too
					// Example: the parent /x/.Videos/Trip becomes /x/.Videosthumb/Trip, and for
					// a.mp4 the file deleted is a.mp4.jpg there.
					new File(afile.getParent().replace("/.Videos", "/.Videosthumb"), afile.getName() + ".jpg").delete();
				}
			}
			activity.runOnUiThread(new ManageVideoRunnable(activity, 0));
		});
	}

	/** Restore confirmed: the user picks a folder, then moveFilesLegacy moves the files there. */
	static void handleEditDialogClick(ManageVideoNew activity, MaterialDialog dialog, View v) {
		dialog.dismiss();
		restore_delete_update_list = true;
		// The chooser is opened without its new-folder option.
		boolean m_newFolderEnabled = false;
		DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(activity, new ChosenDirectoryListener() {
			@Override
			public void onChosenDir(String chosenDir) {
				activity.m_chosenDir = chosenDir;
				Toast.makeText(activity, "Restored to: " + chosenDir, Toast.LENGTH_LONG)
						.show();
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				activity.showProgress(R.string.res11);
				// The ticked paths are collected now, once a folder is chosen, and handed with
				// this activity to ActionRunnable kind 5 on the executor.
				activity.executor.execute(new ActionRunnable(5, activity, activity.selectedPaths()));

			}

		});
		directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
		// Opens the chooser at the folder the previous restore used.
		directoryChooserDialog.chooseDirectory(activity.m_chosenDir);
	}

	/** Runs on executor: moves each file into m_chosenDir, then posts the finish step. */
	public static void moveFilesLegacy(ManageVideoNew activity, List files) {
		for (Object path : files) {

					// Taken for each file before its move, only to build a prefix if the name
					// clashes.
					long start_time = System.nanoTime();

					try {
						File afile = new File((String) path);
						String video_file_name = afile.getName();
						File bfile = new File(activity.m_chosenDir + File.separator
								+ video_file_name);
						boolean state = bfile.exists();

						// avoid overwriting an existing file in the target folder
						if (state == true) {

							// Example: when a.mp4 already exists in the target, the file becomes
							// <nanoTime>_a.mp4, such as 123456789_a.mp4.
							bfile = new File(activity.m_chosenDir + File.separator
									+ start_time + "_" + video_file_name);

						}

						// renameTo can fail, for example across storage volumes; the content is
						// then copied in 1 KB chunks and the source is deleted.
						boolean b = afile.renameTo(bfile);

						if (!b) {

							try (InputStream inStream = new FileInputStream(afile);
									OutputStream outStream = new FileOutputStream(bfile)) {
								byte[] buffer = new byte[1024];
								int length;
								// copy the file content in bytes
								while ((length = inStream.read(buffer)) > 0) {
									outStream.write(buffer, 0, length);
								}
								afile.delete();
								inStream.close();
								outStream.close();
							}
						}

						@SuppressWarnings("unused")
						MyMediaScanner scanner = new MyMediaScanner(
								activity.getApplicationContext(), bfile, null);

					} catch (Exception e) {

						System.out.println(e);

					}

		}
		// Posted once after the whole list, whatever happened to the single files.
		activity.runOnUiThread(new ManageVideoRunnable(activity, 0));
	}

	/** The finish step of a delete or restore, on the main thread. */
	static void onMoveFinished(ManageVideoNew activity) {
			// Nothing happens unless progress1 is still showing; all the cleanup, finish included,
			// sits inside this check.
			if (activity.progress1.isShowing()) {
				

				activity.progress1.dismiss();
				
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				 
				activity.videocount2=0;
				
				if(activity.videoAdapter2!=null){
					activity.videoAdapter2.notifyDataSetChanged();
				}

				// finish_requested keeps onStop from saving cleartasknew; finish_all is left as it
				// is on this path.
				activity.finish_requested=1;
				activity.finish();

				
			}
	}

	static void onMoveScopedFinished(ManageVideoNew activity) {
		onMoveFinished(activity);
	}

	static void onMediaScanned(String path, Uri uri) {
		System.out.println("scanned " + path + " : " + uri);
	}

	/** ManageVideoCallback's result hooks; this screen registers no launcher, so none arrives. */
	static void handleActivityResult(ManageVideoNew activity, ActivityResult result) {
	}

	static void handleLauncherResult(ManageVideoNew activity, ActivityResult result) {
	}

	static boolean onToolbarMenuItemClick(ManageVideoNew activity, MenuItem item) {
		// Toolbar items go through the same handler as the options menu.
		return activity.onOptionsItemSelected(item);
	}

	/** Shake: leave for the home screen. */
	static void onHomePressed(ManageVideoNew activity) {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(homeIntent);
	}

	static WindowInsetsCompat applyWindowInsets(ManageVideoNew activity, View v, WindowInsetsCompat insets) {
		Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		// Pads the view by the system bars on the left, top and right, and keeps its own bottom
		// padding.
		v.setPadding(bars.left, bars.top, bars.right, v.getPaddingBottom());
		return insets;
	}

	static String formatSize(long size) {
		return VideoListNew.formatFileSize(size);
	}

	static void loadThumbnail(ManageVideoNew activity, ImageView view, Uri uri) {
		Glide.with(activity).load(uri).into(view);
	}

	/** Reads the duration on executor and shows it through DispatchRunnable kind 0. */
	static void requestDuration(TextView view, ManageVideoNew activity, String path) {
		activity.executor.execute(() -> {
			// Any failure, such as an unreadable file or a missing duration that makes parseInt
			// throw, is printed, and the TextView keeps its text.
			try {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(path);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				retriever.release();
				activity.runOnUiThread(new DispatchRunnable(activity, Integer.parseInt(duration), view, 0));
			} catch (Exception e) {
				System.out.println(e);
			}
		});
	}

	static void showDuration(ManageVideoNew activity, int duration, TextView view) {
		// Example: a duration of 83500 ms becomes 83 seconds and is shown as "01:23".
		view.setText(DateUtils.formatElapsedTime(duration / 1000));
	}

	private void SetupAds() {

		// Requests a banner for the adView in the layout with a default ad request.
		mAdView = findViewById(R.id.adView);
		/*** Load Ads with default Ad Request ***/
		mAdView.loadAd(new AdRequest.Builder().build());

	}

}
