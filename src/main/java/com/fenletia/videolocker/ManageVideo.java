package com.fenletia.videolocker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fenletia.videolocker.DirectoryChooserDialog.ChosenDirectoryListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ManageVideo extends SherlockActivity {
	ProgressDialog progress1;
	public static boolean restore_delete_update_list = false;
	int video_id;
	private VideoAdapter2 videoAdapter2;
	private boolean thumbnailvideosselection1[];
	int videocount2;
	AdView mAdView;
	ListView lv_manage_video;
	GridView gv_manage_video;
	int video_state = 0;
	private SensorManager mSensorManager;
	private ShakeEventListener mSensorListener;
	static int finish_all = 0;
	int finish_requested=0;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_video);
		Utils.langInit(this);
		SetupAds();
		lv_manage_video = (ListView) findViewById(R.id.listView_manage_video);
		gv_manage_video = (GridView) findViewById(R.id.gridView_manage_video);
		ActionBar mSupportActionBar = getSupportActionBar();
		mSupportActionBar.setDisplayHomeAsUpEnabled(true);
		mSupportActionBar.setTitle(getResources().getString(R.string.app_name));
		mSupportActionBar.setSubtitle(getResources().getString(R.string.app_manage));
		if(MainClass.shake_state){
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorListener = new ShakeEventListener();
		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

			public void onShake() {
				Intent homeIntent = new Intent(Intent.ACTION_MAIN);
				homeIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(homeIntent);
			}
		});
		}

		// ---------------------- List or grid view, as saved in the preferences --------------------------------------
		videocount2 = VideoList.arrayList.size();
		thumbnailvideosselection1 = new boolean[videocount2];
		SharedPreferences settings = getSharedPreferences("finish", 0);
		String view = settings.getString("video_view", "List");
		if (view.equalsIgnoreCase("List")) {
			gv_manage_video.setVisibility(View.GONE);
			lv_manage_video.setVisibility(View.VISIBLE);
			videoAdapter2 = new VideoAdapter2(videocount2,
					R.layout.video_preview_without_checkbox);
			lv_manage_video.setAdapter(videoAdapter2);
		} else {
			lv_manage_video.setVisibility(View.GONE);
			gv_manage_video.setVisibility(View.VISIBLE);
			videoAdapter2 = new VideoAdapter2(videocount2,
					R.layout.video_preview_for_grid);
			gv_manage_video.setAdapter(videoAdapter2);
		}
		// --------------------List view on item click listener
		// ----------------------------------

		lv_manage_video.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				if (thumbnailvideosselection1[position]) {
					thumbnailvideosselection1[position] = false;
				} else {
					thumbnailvideosselection1[position] = true;

				}

				videoAdapter2.notifyDataSetChanged();

			}
		});

		// --------------------grid view on item click listener
		// ----------------------------------

		gv_manage_video.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {

				if (thumbnailvideosselection1[position]) {
					thumbnailvideosselection1[position] = false;
				} else {
					thumbnailvideosselection1[position] = true;

				}

				videoAdapter2.notifyDataSetChanged();

			}
		});
	}

	/**
	 * Class to show the video images on the particular activity by implementing
	 * Base Adapter.
	 */
	public class VideoAdapter2 extends BaseAdapter {
		int row_layout;
		int new_manage_video_count;
		private LayoutInflater mInflater;
		FileInformation fileInformation1;

		public VideoAdapter2(int videocount, int row_layout) {
			this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			try {
				
				fileInformation1 = (FileInformation) VideoList.arrayList.get(position);

				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(row_layout, null);
					holder.imageview1 = (ImageView) convertView
							.findViewById(R.id.image_preview1);
					holder.checkbox = (CheckBox) convertView
							.findViewById(R.id.checkBox_video);
					holder.tv_filename1 = (TextView) convertView
							.findViewById(R.id.file_name1);
					holder.tv_size1 = (TextView) convertView
							.findViewById(R.id.added_size1);
					holder.tv_dur1 = (TextView) convertView
							.findViewById(R.id.duration1);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.checkbox.setId(position);
				holder.checkbox.setClickable(false);
				holder.checkbox.setEnabled(false);
				

				if (fileInformation1.getthumb_path() != null && fileInformation1.getLength() != 0) {
					holder.imageview1.setImageURI(Uri.fromFile(fileInformation1.getthumb_path()));
				} else {
					holder.imageview1.setImageResource(R.drawable.no_thumbnail);
				}
				holder.tv_filename1.setText(fileInformation1.getTitle());
				holder.tv_dur1.setText("Duration: " + fileInformation1.getDuration());
				holder.tv_size1.setText("Size | Type: " + fileInformation1.getSize());
				holder.checkbox.setChecked(thumbnailvideosselection1[position]);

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
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.manage, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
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

			boolean toast_state1 = false;
			if (thumbnailvideosselection1 != null) {
				for (int i = 0; i < thumbnailvideosselection1.length; i++) {
					if (thumbnailvideosselection1[i]) {
						toast_state1 = true;

						break;
					}
				}

				if (toast_state1) {
					final AlertDialog ad = new AlertDialog.Builder(ManageVideo.this).create();
					String can2 = getResources().getString(R.string.can3);
					ad.setTitle(getResources().getString(R.string.can2));
					ad.setMessage(can2);
					String can3 = getResources().getString(R.string.can4);
					ad.setButton(can3, new OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							restore_delete_update_list = true;
							
							new Delete_video().execute();

						}

					});
					String can = getResources().getString(R.string.can1);
					ad.setButton2(can,new OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ad.dismiss();
						}

					});
					ad.show();
				} else {

					Toast.makeText(ManageVideo.this, "", Toast.LENGTH_SHORT).show();

				}

			}
			break;

		case R.id.button_video_restore1:

			
			boolean toast_state = false;
			if (thumbnailvideosselection1 != null) {
				for (int i = 0; i < thumbnailvideosselection1.length; i++) {
					if (thumbnailvideosselection1[i]) {
						toast_state = true;

						break;
					}
				}

				if (toast_state) {
					final AlertDialog ad = new AlertDialog.Builder(ManageVideo.this).create();
					ad.setTitle(getResources().getString(R.string.can2));
					String can4 = getResources().getString(R.string.can5);
					ad.setMessage(can4);
					String can3 = getResources().getString(R.string.can4);
					ad.setButton(can3, new OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {

							restore_delete_update_list = true;
							boolean m_newFolderEnabled = false;
							DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(ManageVideo.this, new ChosenDirectoryListener() {
								@Override
								public void onChosenDir(String chosenDir) {
									m_chosenDir = chosenDir;
									Toast.makeText(ManageVideo.this, "Restored to: " + chosenDir, Toast.LENGTH_LONG)
											.show();
									new Restore_video().execute();

								}

							});
							directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
							directoryChooserDialog.chooseDirectory(m_chosenDir);

						}
					});
					String can = getResources().getString(R.string.can1);
					ad.setButton2(can, new OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {
							ad.dismiss();

						}
					});

					ad.show();
				} else {

					Toast.makeText(ManageVideo.this, getResources().getString(R.string.select_one), Toast.LENGTH_SHORT)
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
		if(MainClass.shake_state){
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		}
		
	}

	@Override
	protected void onPause() {
		if(MainClass.shake_state){
		mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		PowerManager powerManager=(PowerManager) getSystemService(Context.POWER_SERVICE);

		boolean isScreenOn = powerManager.isScreenOn();

		if (!isScreenOn){

			Intent homeIntent = new Intent(Intent.ACTION_MAIN);
			homeIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(homeIntent);

		}
		if(finish_requested==0){
		SharedPreferences settings = getSharedPreferences("finish", 0);
		Editor editor = settings.edit();
		editor.putBoolean("cleartask", true);
		editor.apply();
		MainClass.handler.removeCallbacks(MainClass.runnable);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish_all=1;
		finish_requested=1;
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish_all=1;
			finish_requested=1;
			finish();

		}
		return false;
	}

	String m_chosenDir = "";

	class Delete_video extends AsyncTask<Void, Void, Void> {

		private ArrayList<String> item_click = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress1 = new ProgressDialog(ManageVideo.this);

			progress1.setIndeterminate(true);

			progress1.setCancelable(false);

			progress1.setMessage(getResources().getString(R.string.restore));

			progress1.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			for (int k = 0; k < thumbnailvideosselection1.length; k++) {
				System.out.println("checked position !" + k);

				if (thumbnailvideosselection1[k]) {
					item_click.add(VideoList.arrayList.get(k).getVideo_path());

					File afile = new File(VideoList.arrayList.get(k)
							.getVideo_path().toString());
					File thumb_th = new File(VideoList.arrayList.get(k)
							.getthumb_path().toString());

					afile.delete();
					thumb_th.delete();

				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (progress1.isShowing()) {
				

				progress1.dismiss();
				
				videocount2=0;
				
				if(videoAdapter2!=null){
					videoAdapter2.notifyDataSetChanged();
				}
				
				finish_requested=1;
				finish();

			}

		}

	}

	class Restore_video extends AsyncTask<Void, Void, Void> {

		private ArrayList<String> item_click = new ArrayList<String>();
		private ArrayList<String> restored = new ArrayList<String>();

		int version = android.os.Build.VERSION.SDK_INT;
		private String[] restored_array;
		File bfile;
		long start_time;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ManageVideo.this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			progress1 = new ProgressDialog(ManageVideo.this);

			progress1.setIndeterminate(true);
			
			String r = getResources().getString(R.string.res11);

			progress1.setMessage(r);

			progress1.setCancelable(false);

			progress1.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			for (int k = 0; k < thumbnailvideosselection1.length; k++) {

				if (thumbnailvideosselection1[k]) {
					item_click.add(VideoList.arrayList.get(k).getVideo_path());

					start_time = System.nanoTime();

					try {
						File afile = new File(VideoList.arrayList.get(k)
								.getVideo_path());
						File thumb_th = new File(VideoList.arrayList.get(k)
								.getthumb_path().toString());
						String video_file_name = afile.getName();
						bfile = new File(m_chosenDir + File.separator
								+ video_file_name);
						boolean state = bfile.exists();

						// avoid overwriting an existing file in the target folder
						if (state == true) {

							bfile = new File(m_chosenDir + File.separator
									+ start_time + "_" + video_file_name);

						}

						boolean b = afile.renameTo(bfile);

						if (!b) {

							InputStream inStream = new FileInputStream(afile);
							OutputStream outStream = new FileOutputStream(bfile);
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

						@SuppressWarnings("unused")
						MyMediaScanner scanner = new MyMediaScanner(
								getApplicationContext(), bfile, null);

						thumb_th.delete();

					} catch (Exception e) {

						System.out.println(e);

					}

				}

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (progress1.isShowing()) {
				

				progress1.dismiss();
				
				ManageVideo.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				 
				videocount2=0;
				
				if(videoAdapter2!=null){
					videoAdapter2.notifyDataSetChanged();
				}

				finish_requested=1;
				finish();

				
			}

		}

	}

	private void SetupAds() {

		mAdView = (AdView) findViewById(R.id.adView);
		/*** Load Ads with default Ad Request ***/
		mAdView.loadAd(new AdRequest.Builder().build());

	}

}
