/*
 * Lists the device's video folders so one can be picked. On creation a DataLoader task shows a
 * progress dialog and runs Additemtocursor on a worker thread. That method queries MediaStore and
 * groups every video by bucket name into the static albumList. onPostExecute then attaches
 * CustomAdapter, which draws one row per folder, and tapping a row opens Videos with the row
 * position and the incoming "give" extra, then finishes. The finishing flag separates in-app
 * navigation from leaving the app, and onStop uses it to decide whether to write the "cleartask"
 * preference; an optional shake listener and a screen-off check both bring up the home screen.
 */
package com.fenletia.videolocker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenletia.videolocker.activity.ManageVideoNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.ShakeListener;

@SuppressLint("ValidFragment")
public class AddVideoFolder extends AppCompatActivity {

	int count;
	/**
	 * format holds the extension of the cursor row being processed and is overwritten on every
	 * pass of the scan loop.
	 */
	String duration,format;
	public static boolean import_update_list = false;
	/**
	 * One entry per distinct bucket name; recreated empty in each onCreate and filled only by the
	 * Additemtocursor that this onCreate's scan runs, before any adapter is attached to read it.
	 */
	public static ArrayList<VideoAlbumClass> albumList;
	/**
	 * This screen's own albumList: its scan fills this one even after a recreated screen has
	 * replaced the static.
	 */
	private ArrayList<VideoAlbumClass> albums;
	private CustomAdapter videoAdapter;
	private ListView videolist;
	TextView tvt;

	int id;
	public static int video_current_pos;
	/**
	 * Taken unchanged from the launching intent's "give" extra and forwarded to Videos as "give1".
	 */
	String give;
	private String video_Path;
	int video_import_state = 0;

	/**
	 * 1 when leaving through back, the up button or a row tap, 0 otherwise; onStop treats 0 as
	 * leaving the app, and onRestart resets it to 0.
	 */
	int finishing = 0;
	/**
	 * Created only when MainClass.shake_state is true; onResume and onPause check the same flag
	 * before touching the sensor objects.
	 */
	private ShakeListener mSensorListener;
	private SensorManager mSensorManager;
	AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Utils.langInit(this);
		SetupAds();
		give = getIntent().getStringExtra("give");

		ActionBar mSupportActionBar = getSupportActionBar();

		mSupportActionBar.setDisplayHomeAsUpEnabled(true);
		mSupportActionBar.show();
		mSupportActionBar.setTitle(getResources().getString(R.string.app_name));
		mSupportActionBar.setSubtitle(getResources().getString(R.string.fold1));
		// Looks up the platform's own subtitle view by name so it can be recoloured; when the id
		// is 0 or the view isn't found, the default colour stays.
		int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_subtitle", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(Color.WHITE);
			}
		}

		// Starting from an empty list means a recreated activity does not append folders to an
		// earlier scan's entries, and a scan still running from before keeps to its own list.
		albumList = new ArrayList<VideoAlbumClass>();
		albums = albumList;

		videolist = (ListView) findViewById(R.id.listView_video);

		try {
			// The query runs off the main thread, and the ListView has no adapter until
			// onPostExecute.
			new DataLoader().execute();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (MainClass.shake_state) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensorListener = new ShakeListener();
			mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

				public void onShake() {
					// Shaking brings the home screen to the front rather than finishing this
					// activity.
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(homeIntent);
				}
			});
		}

		videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// Set before finish so the onStop that follows does not count this exit as leaving
				// the app.
				finishing = 1;
				Intent i = new Intent(AddVideoFolder.this, Videos.class);
				i.putExtra("pos", position);
				i.putExtra("give1", give);
				startActivity(i);
				AddVideoFolder.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainClass.shake_state) {
			// Registration relies on mSensorManager and mSensorListener having been created in
			// onCreate under the same flag.
			mSensorManager.registerListener(mSensorListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		// Add the following line to unregister the Sensor Manager onPause
		if (MainClass.shake_state) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Same exit path as back: ManageVideoNew.z1 and finishing are both set to 1 before
			// finishing.
			ManageVideoNew.z1 = 1;
			finishing = 1;
			AddVideoFolder.this.finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isScreenOn = powerManager.isScreenOn();

		// leave to the home screen when the screen was turned off
		if (!isScreenOn) {
			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);
		}

		// left the activity without navigating inside the app
		if (finishing == 0) {
			SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_finish.edit();

			editor.putBoolean("cleartask", true);
			editor.apply();

			// Also cancels any pending MainClass.runnable posted on MainClass.handler.
			MainClass.handler.removeCallbacks(MainClass.runnable);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ManageVideoNew.z1 = 1;
		finishing = 1;
		this.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A return after a stop counts as a fresh visit, so the next stop without in-app
		// navigation writes cleartask again.
		finishing = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled here as well as in onBackPressed; both paths set the same flags before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			ManageVideoNew.z1 = 1;
			finishing = 1;
			AddVideoFolder.this.finish();
		}
		return false;

	}

	private void SetupAds() {

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView textView, p_count, tv_size;
		CheckBox cb;

	}

	public class CustomAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;

		public CustomAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			context = c;
		}

		public int getCount() {
			return albumList.size();
		}

		public Object getItem(int position) {
			return albumList.get(position);

		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds the album at position: the folder name, a video count taken from the path list,
		 * and the first thumbnail, or no_thumbnail when that bitmap is null. Any exception is
		 * printed, and the view is returned as far as it was bound.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			try {
				VideoAlbumClass p_album = albumList.get(position);

				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.video_preview_without_checkbox, null);

					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.image_preview1);

					holder.textView = (TextView) convertView.findViewById(R.id.file_name1);
					holder.p_count = (TextView) convertView.findViewById(R.id.added_size1);

					holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox_video);

					holder.tv_size = (TextView) convertView.findViewById(R.id.duration1);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				String name = p_album.getAlbumName();
				if (name != null && !name.equals("")) {
					holder.textView.setText(name);
				}
				if ((name == null) || (name.equals(""))) {
					holder.textView.setText("XYZ");
				}

				ArrayList<String> video_list = p_album.getVideopathList();

				// Every album gets its first thumbnail entry when it is created, so index 0
				// exists; the bitmap itself may be null.
				Bitmap bm = p_album.getVideo_bitmap_list().get(0);

				int videoCount = video_list.size();
				String countStr = String.valueOf(videoCount);
				if (videoCount > 1) {
					holder.p_count.setText(countStr + " videos");
				} else {
					holder.p_count.setText(countStr + " video");
				}

				if (bm != null) {
					holder.imageView.setImageBitmap(bm);
				} else {
					holder.imageView.setImageResource(R.drawable.no_thumbnail);
				}

				// The shared row layout's checkbox and duration field are hidden for folder rows.
				holder.cb.setVisibility(View.INVISIBLE);
				holder.tv_size.setVisibility(View.INVISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Runs on the DataLoader worker thread. For each MediaStore video it builds a thumbnail, an
	 * extension, a formatted duration and a size label, then appends them to the album whose name
	 * matches the bucket, creating that album the first time the bucket appears. Failures are
	 * printed, leaving albumList with whatever was added so far.
	 */
	public void Additemtocursor() {
		// the list of the onCreate that started this scan, not the one of a later recreated screen
		ArrayList<VideoAlbumClass> albumList = albums;

		try {

			String[] projection = { MediaStore.Video.VideoColumns._ID, MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, };

			Uri uri;

			try {

				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				Log.i("URI", uri.toString());
				// managedQuery hands this cursor to the activity to manage, so it is not closed
				// here.
				Cursor cur = managedQuery(uri, projection, null, null, null);

				Log.i("ListingImages", " query count=" + cur.getCount());
				try {

					// An empty result skips the loop and leaves albumList empty.
					if (cur.moveToFirst()) {

						String buckets, dur, picPath;
						Bitmap video_thumbnails;

						VideoAlbumClass album = null;

						ArrayList<String> video_path_list;
						ArrayList<Bitmap> video_thumbnail_list;
						ArrayList<String> video_name_list;
						ArrayList<String> video_size_list;
						ArrayList<String> video_dur_list;
						ArrayList<Integer> video_id_list;
						int bucketColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);

						int pathcolumnIndx = cur.getColumnIndex(MediaStore.Video.Media.DATA);

						int columnid = cur.getColumnIndex(MediaStore.Video.Media._ID);
						int columnname = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
						int columndur = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
						int columnsize = cur.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

						do {

							boolean status = false;
							String size = "";

							buckets = cur.getString(bucketColumn);
							int id = cur.getInt(columnid);
							// MICRO_KIND fetches a small thumbnail by the video's _ID; the result
							// may be null.
							video_thumbnails = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);

							String com_filename = cur.getString(columnname);
							// The extension is the text after the last dot, e.g. "clip.mp4" gives
							// "mp4"; a name without a dot yields the whole name.
							if (com_filename.equals("-1")) {
								format = "Unknown";
							} else {
								String nameParts[] = com_filename.split("\\.");
								format = nameParts[nameParts.length - 1];
							}

							dur = TimeUtils.toFormattedTime(cur.getInt(columndur));

							// Bytes become KB, then are divided by 1024 once or twice more, and
							// the label keeps only the digits before the decimal point. E.g.
							// 5,242,880 bytes → 5120.0 KB → 5.0 MB → "5MB", giving "5MB | mp4".
							double v = cur.getDouble(columnsize) / 1024;

							// size shown as whole KB, MB or GB
							if (v > 1024) {
								v = v / 1024;
								if (v > 1024) {
									v = v / 1024;
									String[] s = String.valueOf(v).split(("\\."));
									size = size + s[0] + "GB";
								} else {
									String[] s = String.valueOf(v).split(("\\."));
									size = size + s[0] + "MB";

								}
							} else {
								String[] s = String.valueOf(v).split(("\\."));
								size = size + s[0] + "KB";
							}
							String sizeLabel = size + " | " + format;

							picPath = cur.getString(pathcolumnIndx);

							// look for an album with the same bucket name
							for (int k = 0; k < albumList.size(); k++) {

								VideoAlbumClass isExist = albumList.get(k);
								String albumName = isExist.getAlbumName();
								// Null-safe comparison, so videos without a bucket name group
								// together.
								if (albumName == null ? buckets == null : albumName.equals(buckets)) {
									status = true;
									System.out.println("how");
									album = albumList.get(k);
									break;
								}
							}

							// For a new album, six parallel lists start with this video, so index
							// i refers to the same video in each list.
							if (status == false) {
								album = new VideoAlbumClass();
								album.setAlbumName(buckets);

								video_path_list = new ArrayList<String>();
								video_thumbnail_list = new ArrayList<Bitmap>();
								video_name_list = new ArrayList<String>();
								video_size_list = new ArrayList<String>();
								video_dur_list = new ArrayList<String>();
								video_id_list = new ArrayList<Integer>();

								video_path_list.add(picPath);
								video_thumbnail_list.add(video_thumbnails);
								video_name_list.add(com_filename);
								video_size_list.add(sizeLabel);
								video_dur_list.add(dur);
								video_id_list.add(id);

								album.setVideopathList(video_path_list);
								album.setVideo_bitmap_list(video_thumbnail_list);
								album.setVideo_name_list(video_name_list);
								album.setVideo_size_list(video_size_list);
								album.setVideo_dur_list(video_dur_list);
								album.setVideo_id_list(video_id_list);
								album.setBitMap(video_thumbnails);

								albumList.add(album);

							} else {
								// For an existing album, each list gets this video appended in the
								// same order to keep the indexes aligned; the album's own bitmap
								// stays the first video's thumbnail.
								video_path_list = album.getVideopathList();
								video_thumbnail_list = album.getVideo_bitmap_list();
								video_name_list = album.getVideo_name_list();
								video_size_list = album.getVideo_size_list();
								video_dur_list = album.getVideo_dur_list();
								video_id_list = album.getVideo_id_list();

								video_path_list.add(picPath);
								video_thumbnail_list.add(video_thumbnails);
								video_name_list.add(com_filename);
								video_size_list.add(sizeLabel);
								video_dur_list.add(dur);
								video_id_list.add(id);

								album.setVideopathList(video_path_list);
								album.setVideo_bitmap_list(video_thumbnail_list);
								album.setVideo_name_list(video_name_list);
								album.setVideo_size_list(video_size_list);
								album.setVideo_dur_list(video_dur_list);
								album.setVideo_id_list(video_id_list);

								System.out.println("how");

							}

						} while (cur.moveToNext());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Brackets the scan with a non-cancelable progress dialog; the result string is always null
	 * and is never read.
	 */
	private class DataLoader extends AsyncTask<String, Void, String> {

		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {

			try {
				mDialog = new ProgressDialog(AddVideoFolder.this);
				mDialog.setMessage(getResources().getString(R.string.Loading));
				mDialog.setCancelable(false);
				mDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				Additemtocursor();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				mDialog.cancel();

				// The adapter is created only after the scan, so albumList is complete when the
				// ListView first reads it.
				videoAdapter = new CustomAdapter(AddVideoFolder.this);
				videolist.setAdapter(videoAdapter);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
