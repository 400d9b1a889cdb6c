/*
 * Takes videos shared from other apps, one by SEND or several by SEND_MULTIPLE, asks which vault
 * folder should hold them, and moves each file there with a thumbnail. onCreate resolves the
 * vault's video and thumbnail roots and lists their folders. When there is at least one folder it
 * shows the choice dialog: a list tap sets folder_name, and OK queues FileOperationTask kind 2 on
 * the executor. On the worker thread, runPostedAction calls GalleryMove. GalleryMove posts
 * ActionRunnable kind 7 with the last moved file to the main-thread handler, and handleFile
 * reports the move and closes the screen.
 */
package com.fenletia.videolocker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import app.dispatch.ActionRunnable;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.app.XCSApps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoGalleryIntent extends Activity
{
	String sub_folder;
	String folder_name;
	String[] items;
	Intent intent;
	int version;
	// The real vault's folder tree and its thumbnails, under the app's main directory
	String videos_dir, thumbs_dir;
	final ExecutorService executor = Executors.newSingleThreadExecutor();
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reads the DATA column of the cursor's first row; when the query gives no cursor, the URI's
	 * own path is used as it is.
	 */
	private String getRealPathFromURI(Uri contentURI)
	{
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null)
			return contentURI.getPath();
		else
		{
		    cursor.moveToFirst();
		    int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		    return cursor.getString(idx);
		}
	}

	/**
	 * Canonical paths resolve symlinks and ".." segments before the prefix test, and the trailing
	 * separator stops a sibling such as <dataDir>2 from matching.
	 */
	private boolean isInAppDataDir(File file) throws IOException
	{
		String base = new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent=getIntent();
		// Hidden storage folder is named after the MD5 of a fixed key
		sub_folder = convertPassMd5("28");
		File main_dir = ((XCSApps) getApplicationContext()).getMain_dir();
		// When the application object gives no main directory, the currentDirectory preference is
		// used, and the app's files dir when that preference is unset.
		if (main_dir == null)
			main_dir = new File(getSharedPreferences("currentDirectory", MODE_PRIVATE).getString("currentDirectory", getFilesDir().getPath()));
		// Above Android 10 the roots are named Videos and Videosthumb; up to Android 10 they start
		// with a dot.
		videos_dir = main_dir + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videos" : "/.Videos");
		thumbs_dir = main_dir + (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "/Videosthumb" : "/.Videosthumb");
		File main_folder=new File(videos_dir);
		if(!main_folder.exists())
			main_folder.mkdirs();
		File[] folders=main_folder.listFiles();
		if (folders!=null && folders.length!=0)
		{
			items=new String[folders.length];
			// Names come in listFiles order; the first becomes the default, which matches item 0
			// being preselected in the dialog, so OK works without a tap.
			for(int i=0;i<folders.length;i++)
			{
				try
				{
					items[i]=folders[i].getName();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			folder_name=items[0];
			// showDialog(0) builds the dialog through onCreateDialog; with no folders no dialog is
			// shown.
			showDialog(0);
		}
	}
	/**
	 * Gives the hex MD5 of the string's bytes, left-padded with zeros because BigInteger drops
	 * leading zeros: a digest that starts with 0x0A gives 31 digits and gets one "0". It returns
	 * null if MD5 is not available.
	 */
	public static String convertPassMd5(String pass)
	 {
		String password = null;
		MessageDigest mdEnc;
		try
		{
			mdEnc = MessageDigest.getInstance("MD5");
			mdEnc.update(pass.getBytes(), 0, pass.length());
			pass = new BigInteger(1, mdEnc.digest()).toString(16);
			while (pass.length() < 32) {
				pass = "0" + pass;
			}
			password = pass;
		}
		catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		}
		return password;
	}

	/**
	 * Runs on the executor thread. id, video_thumbnail and moved live across the whole method, so
	 * in the multiple branch a URI whose query finds nothing keeps the values of the item before
	 * it.
	 */
	private void GalleryMove()
	{
		Bitmap video_thumbnail = null;
		int column_index = 0;
		version = Build.VERSION.SDK_INT;
		int id = 0;
		File moved = null;
		if(intent!=null)
		{
			String actionme = intent.getAction();
			if(actionme.equalsIgnoreCase("android.intent.action.SEND"))
			{
				String[] proj = { MediaStore.Video.Media.DATA ,MediaStore.Video.Media._ID};

				Uri gallery_image_uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				System.out.println("Uri of image is>>>>>>>>"+gallery_image_uri);
				try
				{
					// The media _ID is looked up only to fetch a MINI_KIND thumbnail; if the query
					// fails or finds no row, the thumbnail stays as it was.
					Cursor cursor = managedQuery(gallery_image_uri, proj, null, null,null);
					if(cursor != null&& cursor.getCount() > 0)
					{
						cursor.moveToFirst();	
						column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
						id = cursor.getInt(column_index);
						video_thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id,MediaStore.Video.Thumbnails.MINI_KIND, null);
					}
				}
				catch (Exception e1) 
				{
					e1.printStackTrace();
				}
				try{
					File dirthumb = new File(thumbs_dir+File.separator+folder_name);
					if(!dirthumb.exists())
						dirthumb.mkdirs();	
					File afile = new File(getRealPathFromURI(gallery_image_uri));
					// A source inside the app's own data directory is refused by throwing; the
					// catch below prints it, so nothing is moved and no thumbnail is written.
					if(isInAppDataDir(afile))
						throw new IOException("Not a shared file: "+afile);
					String filename=afile.getName();
					File bfile = new File(videos_dir+File.separator+folder_name+File.separator+filename);
					File bfilethumb = new File(thumbs_dir+File.separator+folder_name+File.separator+filename+".jpg");
					boolean state=bfile.exists();
					boolean state_thumb=bfilethumb.exists();
					// Clash example: if Trip/a.mp4 already exists and the media id is 42, the file
					// goes to Trip/vl42_a.mp4 and its thumbnail to vl42_a.mp4.jpg.
					if(state)
					{
						bfile = new File(videos_dir+File.separator+folder_name+File.separator+"vl"+id+"_"+filename);
						bfilethumb = new File(thumbs_dir+File.separator+folder_name+File.separator+"vl"+id+"_"+filename+".jpg");
					}
					if(!afile.renameTo(bfile))
					{
					    // The toast is posted to the UI thread because this method runs on the
					    // executor.
					    runOnUiThread(() -> Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show());  
					   	InputStream inStream = new FileInputStream(afile);
				        OutputStream outStream = new FileOutputStream(bfile);
				        byte[] buffer = new byte[1024];
			            int length;
			            while ((length = inStream.read(buffer)) > 0)
			            {
			                outStream.write(buffer, 0, length);
			            }
			            afile.delete();
			            inStream.close();
			            outStream.close();
					}
					// moved holds the last target that was moved; handleFile checks it.
					moved = bfile;
					try
					{
						FileOutputStream out=new FileOutputStream(bfilethumb);
						// A null thumbnail makes compress throw; the exception is caught here, so
						// the video move still stands.
						video_thumbnail.compress(Bitmap.CompressFormat.PNG,100,out);
						out.close();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (version>Build.VERSION_CODES.JELLY_BEAN_MR2)
					{
						// Asks the media scanner to rescan the source path, which is empty after
						// the move.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(afile)));
					}
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}
			else if(actionme.equalsIgnoreCase("android.intent.action.send_multiple"))
			{
	           // Each URI goes through the same query, check, move and thumbnail steps as the
	           // single-share branch, each inside its own try block.
	           List<Parcelable> uriStrings = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	            for (Parcelable uri : uriStrings)
	            {
	            	String[] proj = { MediaStore.Video.Media.DATA ,MediaStore.Video.Media._ID};
					try
					{
						Cursor cursor = managedQuery((Uri)uri, proj, null, null,null);
						if(cursor != null&& cursor.getCount() > 0)
						{
							cursor.moveToFirst();	
							column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
							id = cursor.getInt(column_index);
							video_thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id,MediaStore.Video.Thumbnails.MINI_KIND, null);
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
			        try
			        {
						File dirthumb = new File(thumbs_dir+File.separator+folder_name);
						if(!dirthumb.exists())
							dirthumb.mkdirs();	
						String sourcepath=getRealPathFromURI((Uri)uri);
						File afile = new File(sourcepath);
						if(isInAppDataDir(afile))
							throw new IOException("Not a shared file: "+afile);
						String filename=afile.getName();
						File bfile = new File(videos_dir+File.separator+folder_name+File.separator+filename);
						File bfilethumb = new File(thumbs_dir+File.separator+folder_name+File.separator+filename+".jpg");
						boolean state=bfile.exists();
						boolean state_thumb=bfilethumb.exists();
						if(state)
						{
							bfile = new File(videos_dir+File.separator+folder_name+File.separator+"vl"+id+"_"+filename);
							bfilethumb = new File(thumbs_dir+File.separator+folder_name+File.separator+"vl"+id+"_"+filename+".jpg");
						}
						if(!afile.renameTo(bfile))
						{
							runOnUiThread(() -> Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show());  
						   	InputStream inStream = new FileInputStream(afile);
					        OutputStream outStream = new FileOutputStream(bfile);
					        byte[] buffer = new byte[1024];
				            int length;
				            while ((length = inStream.read(buffer)) > 0)
				            {
				                outStream.write(buffer, 0, length);
				            }
				            afile.delete();
				            inStream.close();
				            outStream.close();
						}
						moved = bfile;
						try
						{
							FileOutputStream out=new FileOutputStream(bfilethumb);
							video_thumbnail.compress(Bitmap.CompressFormat.PNG,100,out);
							out.close();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (version>Build.VERSION_CODES.JELLY_BEAN_MR2) 
				        {
				          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(afile)));
				        }
					}
					catch(Exception e)
					{
						System.out.println(e);
					}
	            }
			}
		}
		// Before KitKat, a MEDIA_MOUNTED broadcast asks for a rescan of the whole external
		// storage; version was set at the top of this method.
		if(version<Build.VERSION_CODES.KITKAT)
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));	
		System.out.println("File is copied successful!");
		// Posted even when nothing was moved; moved is then null and handleFile only finishes.
		handler.post(new ActionRunnable(7, this, moved));
	}

	// On the worker thread: the move itself (FileOperationTask's posted action)
	static void runPostedAction(VideoGalleryIntent activity)
	{
		activity.GalleryMove();
	}

	// Back on the main thread: report a moved video and close; nothing moved, no report
	public static void handleFile(VideoGalleryIntent activity, File moved)
	{
		if(moved!=null)
			Toast.makeText(activity, activity.getResources().getString(R.string.video_sucessfully_moved), Toast.LENGTH_LONG).show();
		activity.finish();
	}

	protected Dialog onCreateDialog(int id) 
	{
		// A single-choice list over items with item 0 preselected; list taps go to
		// GalleryDialogClickListener kind 0 and OK goes to kind 1.
		AlertDialog dialog = new AlertDialog.Builder(VideoGalleryIntent.this)
		.setTitle(getResources().getString(R.string.choose))
		.setPositiveButton("OK",new GalleryDialogClickListener(this, 1))
		.setSingleChoiceItems(items, 0, new GalleryDialogClickListener(this, 0)).create();
		return dialog;
	}

	static void onShareDialogClick(VideoGalleryIntent activity, DialogInterface dialog, int whichButton)
	{
		if(activity.folder_name!=null)
		{
			// With a folder chosen, the dialog closes and the move is queued on the single-thread
			// executor.
			activity.dismissDialog(0);
			activity.executor.execute(new FileOperationTask(activity, 2));
		}
		else
			Toast.makeText(activity,activity.getResources().getString(R.string.select_folder),Toast.LENGTH_SHORT).show();
	}

	static void onIndexDialogClick(VideoGalleryIntent activity, DialogInterface dialog, int whichButton)
	{
		// whichButton is the index of the tapped list item, which matches items because the dialog
		// was built from that array.
		activity.folder_name=activity.items[whichButton];
	}
}
