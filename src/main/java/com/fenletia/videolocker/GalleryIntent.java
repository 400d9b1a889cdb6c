package com.fenletia.videolocker;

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
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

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

public class GalleryIntent extends Activity
{
	String sub_folder;
	String folder_name;
	String[] items;
	Intent intent;
	int version;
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
		File main_folder=new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videos");
		if(!main_folder.exists())
			main_folder.mkdirs();
		File f[]=main_folder.listFiles();
		if (f!=null && f.length!=0)
		{
			items=new String[f.length];
			for(int i=0;i<f.length;i++)
			{
				try
				{
					String j=f[i].getName();
					items[i]=j;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			folder_name=items[0];
			showDialog(0);
		}
	}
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

	private void GalleryMove()
	{
		Bitmap video_thumbnail = null;
		int column_index = 0;
		version = Build.VERSION.SDK_INT;
		int id = 0;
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
					File dirthumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name);
					if(!dirthumb.exists())
						dirthumb.mkdirs();	
					File afile = new File(getRealPathFromURI(gallery_image_uri));
					if(isInAppDataDir(afile))
						throw new IOException("Not a shared file: "+afile);
					String filename=afile.getName();
					File bfile = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videos"+File.separator+folder_name+File.separator+filename);
					File bfilethumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name+File.separator+filename+".jpg");
					boolean state=bfile.exists();
					boolean state_thumb=bfilethumb.exists();
					if(state&&state_thumb)
					{
						bfile = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videos"+File.separator+folder_name+File.separator+"vl"+id+"_"+filename);
						bfilethumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name+File.separator+"vl"+id+"_"+filename+".jpg");
					}
					if(!afile.renameTo(bfile))
					{
					    Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();  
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
					if (version>18)
					{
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
	           List<Parcelable> uriStrings = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	            for (Parcelable uri : uriStrings)
	            {
	            	String[] proj = { MediaStore.Video.Media.DATA ,MediaStore.Video.Media._ID};
	            	String sourcepath=getRealPathFromURI((Uri)uri);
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
						File dirthumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name);
						if(!dirthumb.exists())
							dirthumb.mkdirs();	
						File afile = new File(sourcepath);
						if(isInAppDataDir(afile))
							throw new IOException("Not a shared file: "+afile);
						String filename=afile.getName();
						File bfile = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videos"+File.separator+folder_name+File.separator+filename);
						File bfilethumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name+File.separator+filename+".jpg");
						boolean state=bfile.exists();
						boolean state_thumb=bfilethumb.exists();
						if(state&&state_thumb)
						{
							bfile = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videos"+File.separator+folder_name+File.separator+"vl"+id+"_"+filename);
							bfilethumb = new File(Environment.getExternalStorageDirectory()+"/.AndroidPackage"+File.separator+sub_folder+"/.Videosthumb"+File.separator+folder_name+File.separator+"vl"+id+"_"+filename+".jpg");
						}
						if(!afile.renameTo(bfile))
						{
							Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show();  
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
						if (version>18) 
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
		if(version<19)
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));	
		System.out.println("File is copied successful!");
		Toast.makeText(this, getResources().getString(R.string.video_sucessfully_moved), 1).show();
		finish();
	}

	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog dialog = new AlertDialog.Builder(GalleryIntent.this)
		.setTitle(getResources().getString(R.string.choose))
		.setPositiveButton("OK",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				if(folder_name!=null)
				{
					dismissDialog(0);
					GalleryMove();
				}
				else
					Toast.makeText(GalleryIntent.this,getResources().getString(R.string.select_folder),Toast.LENGTH_SHORT).show();
			}
		})
		.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) 
					{
						folder_name=items[whichButton];
					}
				}
		).create();
		return dialog;
	}
}
