/*
 * Lists the videos of one album chosen on the previous screen, lets the user tick rows, and moves
 * the ticked files into hidden folders under MainClass.currentDirectory. onCreate takes parallel
 * lists of paths, thumbnails, names, sizes, durations and ids from AddVideoFolder.albumList at the
 * index passed as "pos". VideoAdapter draws each row from those lists by position, and
 * thumbnailsselection_video records which rows are ticked. The edit menu item starts
 * ImportingFile, which moves each ticked file on a background thread, writes its thumbnail and
 * asks the media scanner to refresh. The finishing flag tells onStop whether the activity left
 * through in-app navigation (1) or not (0).
 */
package com.fenletia.videolocker;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.ShakeListener;

@SuppressLint("ValidFragment") public class Videos extends AppCompatActivity{
	
	/**
	 * Set to 1 before every intended exit (up, back, import finished) and reset to 0 in
	 * onRestart; onStop runs its cleanup only while it is still 0.
	 */
	int finishing=0;
	private VideoAdapter videoAdapter;
	private ListView videolist;
	int count;
	String format1;
	AdView mAdView;
	/**
	 * Parallel lists indexed by row position; every list must be at least as long as videoPaths,
	 * because getCount uses videoPaths.size() and getView reads the others at the same index.
	 */
	ArrayList<String> videoPaths,videoNames,videoSizes,videoDurations;
	ArrayList<Bitmap> thumbnails;
	ArrayList<Integer> videoIds;
	/**
	 * One flag per row of videoPaths; row clicks flip it, getView shows it on the checkbox, and
	 * ImportingFile moves only the rows that are true.
	 */
	public boolean[] thumbnailsselection_video;
	int id;
	/**
	 * Public static and set true whenever an import starts; this class never reads it back.
	 */
	public static boolean import_update_list=false;
	/**
	 * Folder name from the "give1" extra; it names the subfolder inside the hidden trees and is
	 * passed back as "give" when returning to AddVideoFolder.
	 */
	String got;
	private SensorManager mSensorManager;
	private ShakeListener mSensorListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		got=getIntent().getStringExtra("give1");
		setContentView(R.layout.videos_fragment);
		Utils.langInit(this);		
		SetupAds();
		videolist=(ListView)findViewById(R.id.PhoneVideoList);
		videolist.setVisibility(View.VISIBLE);
		ActionBar actionBar=getSupportActionBar();		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.show();
		actionBar.setTitle(getResources().getString(R.string.app_name));
		actionBar.setSubtitle(getResources().getString(R.string.selvid));
		int titleId = 0;
		// getIdentifier returns 0 when the platform has no such id, so the > 0 and null checks
		// skip the white tint instead of failing.
		titleId =	 Resources.getSystem().getIdentifier("action_bar_subtitle","id", "android");
		if(titleId > 0){
			TextView yourTextView = (TextView)findViewById(titleId);
			if(yourTextView!=null) {
				yourTextView.setTextColor(Color.WHITE);
			}
		}
		titleId =	 Resources.getSystem().getIdentifier("action_bar_title","id", "android");
		if(titleId > 0){	
			TextView yourTextView = (TextView)findViewById(titleId);
			if(yourTextView!=null) {
				yourTextView.setTextColor(Color.WHITE);
			}
		}
		videoPaths=new ArrayList<String>();
		thumbnails=new ArrayList<Bitmap>();
		videoNames=new ArrayList<String>();
		videoSizes=new ArrayList<String>();
		videoDurations=new ArrayList<String>();		
		videoIds=new ArrayList<Integer>();
		// Defaults to 1 when "pos" is absent; the value indexes AddVideoFolder.albumList, so it
		// must be in range or get throws.
		int position_clicked=getIntent().getIntExtra("pos", 1);
		VideoAlbumClass vac=AddVideoFolder.albumList.get(position_clicked);
		// The empty lists created above are replaced by whatever the album object returns.
		videoPaths = vac.getVideopathList();
		thumbnails = vac.getVideo_bitmap_list();
		videoNames = vac.getVideo_name_list();
		videoSizes = vac.getVideo_size_list();
		videoDurations = vac.getVideo_dur_list();
		videoIds = vac.getVideo_id_list();
		thumbnailsselection_video = new boolean[videoPaths.size()];	
		try{
			videoAdapter = new VideoAdapter();
			videolist.setAdapter(videoAdapter);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// The array is allocated again after the adapter is attached; getView reads the field on
		// every call, so it always sees the current array, with all rows unticked.
		thumbnailsselection_video = new boolean[videoPaths.size()];

		//Shake code... which is used to hide the activity into background
		if(MainClass.shake_state){
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensorListener = new ShakeListener();
			mSensorListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
				@Override
				public void onShake()
				{
					// Bringing the home screen forward sends this activity to the background
					// without finishing it.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startActivity(startMain);	        			

				}
			});

		}

		
		videolist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				// Flips the row's flag; notifyDataSetChanged makes getView redraw the checkbox
				// with the new value.
				if (thumbnailsselection_video[position]) {
						thumbnailsselection_video[position] = false;
				} else {
						thumbnailsselection_video[position] = true;
					}
					videoAdapter.notifyDataSetChanged();
			}
		});		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(MainClass.shake_state){
			// Registered in onResume and removed in onPause, so the accelerometer is only listened
			// to while the screen is visible.
			mSensorManager.registerListener(mSensorListener,
					
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){

		case android.R.id.home:
		{
			// Marks this exit as in-app so onStop skips the "cleartask" cleanup.
			finishing=1;
			Intent i=new Intent(Videos.this,AddVideoFolder.class);
			i.putExtra("give", got);
			finish();
			startActivity(i);
		}break;

		case R.id.item_edit1:{			
			boolean toast_state=false;
			// Scans for any ticked row: for flags [false, true, false] toast_state becomes true
			// and the import starts; if all are false only the select_one toast is shown.
			if(thumbnailsselection_video!=null){
				for(int j=0;j<thumbnailsselection_video.length;j++){
					if(thumbnailsselection_video[j]){
						toast_state=true;
					}
				}
				if(toast_state){
					try{						
						import_update_list=true;
						new ImportingFile().execute();						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(Videos.this, getResources().getString(R.string.select_one),
							Toast.LENGTH_SHORT).show();
				}
			}
		}break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; AddVideoFolder is then started with
		// the same folder name.
		super.onBackPressed();
		finishing=1;
		Intent i=new Intent(Videos.this,AddVideoFolder.class);
		i.putExtra("give", got);
		finish();
		startActivity(i);
	}

	/**
	 * Back returns the user to AddVideoFolder, once: the key is used up here, so onBackPressed
	 * does not run for it too. Other keys keep their default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishing=1;
			Intent i=new Intent(Videos.this,AddVideoFolder.class);
			i.putExtra("give", got);
			finish();
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the stopped state resets finishing, so a later stop without navigation
		// triggers the cleanup again.
		finishing=0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
		// When the screen is off at stop time, the home screen is brought forward so this list is
		// not what appears on wake.
		boolean isScreenOn = powerManager.isScreenOn();
		if(!isScreenOn){
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startActivity(startMain);
		}
		// Stopped without in-app navigation: stores cleartask=true in the "finish" preferences and
		// removes MainClass.runnable from MainClass.handler.
		if(finishing==0){		
			SharedPreferences sp_finish = getSharedPreferences("finish", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp_finish.edit();
			editor.putBoolean("cleartask", true);
			editor.apply();
			MainClass.handler.removeCallbacks(MainClass.runnable);		
		}
	}

	/**
	 * AdView to show advertisement
	 */
	private void SetupAds(){
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());		
	}

	/**
	 * doInBackground does no work, so the dialog only lasts until onPostExecute rebuilds the
	 * adapter from the current lists.
	 */
	private class DataLoader extends AsyncTask<String, Void, String> {
		private ProgressDialog mDialog;

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {

			try 
			{
				mDialog = new ProgressDialog(Videos.this);
				String mString = getString(R.string.Loading);
				mDialog.setMessage(mString);
				mDialog.setCancelable(false);
				mDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(String result) {
			try 
			{
				mDialog.cancel();
				
				videoAdapter = new VideoAdapter();

				videolist.setAdapter(videoAdapter);

				
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}

	/**
	 * Asks MediaStore for the MINI_KIND thumbnail of the video with this id; the result can be
	 * null when none is available.
	 */
	public Bitmap GetClearThumb(long video_id)
	{
		return android.provider.MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(),
				video_id, MediaStore.Video.Thumbnails.MINI_KIND, null);

	}

	
	/**
	 * Row data comes entirely from the outer lists; getItem and getItemId both return the position
	 * itself.
	 */
	public class VideoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public VideoAdapter() {
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}



		public int getCount() {
			return videoPaths.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are inflated once and then recycled; the ViewHolder tag saves repeated
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.video_preview_without_checkbox,
						null);

				holder.imageview1 = (ImageView) convertView.findViewById(R.id.image_preview1);              
				holder.checkbox1= (CheckBox) convertView.findViewById(R.id.checkBox_video);
				holder.tv_filename1= (TextView) convertView.findViewById(R.id.file_name1);
				holder.tv_dur1= (TextView) convertView.findViewById(R.id.duration1);
				holder.tv_size1= (TextView) convertView.findViewById(R.id.added_size1);
				convertView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The checkbox is disabled and unclickable so that only a row click changes selection;
			// its checked state is copied from thumbnailsselection_video.
			holder.checkbox1.setId(position);			
			holder.checkbox1.setEnabled(false);
			holder.checkbox1.setClickable(false);			
			Bitmap bitmap=thumbnails.get(position);
			// A null thumbnail falls back to the no_thumbnail drawable.
			if (bitmap != null) {
				holder.imageview1.setImageBitmap(bitmap);
			}
			else
			{
				holder.imageview1.setImageResource(R.drawable.no_thumbnail);
			}
			holder.tv_filename1.setText(videoNames.get(position));
			holder.tv_dur1.setText("Duration: "+videoDurations.get(position));
			holder.tv_size1.setText("Size | Type: "+videoSizes.get(position));		
			holder.checkbox1.setChecked(thumbnailsselection_video[position]);	
			holder.id=position;
			return convertView;
		}

	}

	private class ImportingFile extends AsyncTask<Void, Void, Void> { 
		private ProgressDialog mDialog1;
		File bfile;
		File bfilethumb;
		/**
		 * SDK level decides which media broadcast is sent after each move.
		 */
		int version = Build.VERSION.SDK_INT;
		@Override
		protected void onPreExecute() {

			try{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				mDialog1 = new ProgressDialog(Videos.this);
				String mString = getResources().getString(R.string.plswait);
				mDialog1.setMessage(mString);
				mDialog1.setCancelable(false);
				mDialog1.show();

			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Visits every index but handles only ticked ones, reading path, name and id at that
			// same index.
			for (int k = 0; k < thumbnailsselection_video.length; k++) {
				System.out.println("checked position !"+k);
				if (thumbnailsselection_video[k]) {
					File afile = new File(videoPaths.get(k));
					String video_name=videoNames.get(k);
					int id=videoIds.get(k);
					Bitmap bm=GetClearThumb(id);				
					// The fake_check value chooses between the .Videos/.Videosthumb trees and the
					// .VideosFake/.VideosthumbFake trees; both place files under a subfolder named
					// by got.
					if(!(MainClass.fake_check.equals("true1"))){					
						File dir = new File(MainClass.currentDirectory+"/.Videos"+File.separator+got);
						if(!dir.exists()){
							dir.mkdirs();
						}
						File dirthumb = new File(MainClass.currentDirectory+"/.Videosthumb"+File.separator+got);
						if(!dirthumb.exists()){
							dirthumb.mkdirs();
						}
						bfile = new File(MainClass.currentDirectory+"/.Videos"+File.separator+got+File.separator+video_name);
						bfilethumb = new File(MainClass.currentDirectory+"/.Videosthumb"+File.separator+got+File.separator+video_name+".jpg");
						boolean check=bfile.exists();
						boolean check_thumb=bfilethumb.exists();
						// The name changes when the video or its thumbnail already exists: with
						// clip.mp4 present and id 42, the targets become vl42_clip.mp4 and
						// vl42_clip.mp4.jpg.
						if(check==true||check_thumb==true){
							bfile = new File(MainClass.currentDirectory+"/.Videos"+File.separator+got+File.separator+"vl"+id+"_"+video_name);
							bfilethumb = new File(MainClass.currentDirectory+"/.Videosthumb"+File.separator+got+File.separator+"vl"+id+"_"+video_name+".jpg");
						}

					}else{
						File dir = new File(MainClass.currentDirectory+"/.VideosFake"+File.separator+got);
						if(!dir.exists()){
							dir.mkdirs();
						}
						File dirthumb = new File(MainClass.currentDirectory+"/.VideosthumbFake"+File.separator+got);
						if(!dirthumb.exists()){
							dirthumb.mkdirs();
						}
						bfile = new File(MainClass.currentDirectory+"/.VideosFake"+File.separator+got+File.separator+video_name);
						bfilethumb = new File(MainClass.currentDirectory+"/.VideosthumbFake"+File.separator+got+File.separator+video_name+".jpg");
						boolean check=bfile.exists();
						boolean check_thumb=bfilethumb.exists();
						if(check==true||check_thumb==true){
							bfile = new File(MainClass.currentDirectory+"/.VideosFake"+File.separator+got+File.separator+"vl"+id+"_"+video_name);
							bfilethumb = new File(MainClass.currentDirectory+"/.VideosthumbFake"+File.separator+got+File.separator+"vl"+id+"_"+video_name+".jpg");
						}
					}
					try{
						// A rename is tried first; when it returns false, the file is copied in
						// 1024-byte chunks and the source is then deleted.
						boolean b = afile.renameTo(bfile);
						if(!b)
						{              	        	
							try (InputStream inStream = new FileInputStream(afile);
									OutputStream outStream = new FileOutputStream(bfile)) {
								byte[] buffer = new byte[1024]; 
								int length;         	
								while ((length = inStream.read(buffer)) > 0){ 
									outStream.write(buffer, 0, length); 
								} 
							}
							afile.delete(); 

						}
						try{
							// Has its own try, so a failed thumbnail write does not undo the video
							// that was already moved.
							FileOutputStream out = new FileOutputStream(bfilethumb);
							bm.compress(Bitmap.CompressFormat.PNG, 100, out);
							out.close();

						}catch(Exception ex){
							ex.printStackTrace();
						}	
						// From SDK 19 up the scanner is asked to rescan the old path; below that,
						// MEDIA_MOUNTED is sent for all external storage. The two tests together
						// cover every level exactly once.
						if(version>Build.VERSION_CODES.JELLY_BEAN_MR2){
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(afile)));
						}
						//Fix for android < 4.4 devices	        					
						if(version<Build.VERSION_CODES.KITKAT){
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
						}
					}catch (Exception e) {
						// Errors are caught per file, so the loop continues with the next ticked
						// index.
						System.out.println(e);
					}	   		                     

				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after all files are handled: it closes the dialog, lets the
			// screen sleep again, sets finishing so onStop skips cleanup, and finishes without
			// starting AddVideoFolder.
			mDialog1.cancel();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
			finishing=1;
			finish();
			
		}
	}
		
	/**
	 * Holds the views of one recycled row; id is set to the row position in getView.
	 */
	class ViewHolder {
		ImageView imageview1;
		CheckBox checkbox1;
		TextView tv_filename1,tv_dur1,tv_size1;
		int id;

	}

}
