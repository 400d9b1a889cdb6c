/*
 * Holds one video album as a Serializable object: a name, a cover bitmap and separate lists of
 * paths, names, sizes, durations, ids and thumbnails. Only the string and integer lists and the
 * name survive serialization. The two bitmap fields are transient, so they must be set again after
 * the object is read back.
 */
package com.fenletia.videolocker;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAlbumClass implements Serializable {

	
	private ArrayList<String>video_path_list;
	private String album_name;
	// thumbnails are not serializable; a copy is written without them
	private transient Bitmap bit_map;
	/**
	 * Like bit_map, this list is null after deserialization.
	 */
	private transient ArrayList<Bitmap>  video_bitmap_list;
	private ArrayList<String> video_name_list;
	private ArrayList<String>  video_size_list;
	private ArrayList<String> video_dur_list ;
	private ArrayList<Integer> video_id_list;


	/**
	 * Returns null on an object read back from a stream until setBitMap is called again.
	 */
	public Bitmap getBitMap() {
		return bit_map;
	}


	public void setBitMap(Bitmap bit_map) {
		this.bit_map = bit_map;
	}

	public ArrayList<String> getVideopathList() {
		return video_path_list;
	}


	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list are seen here;
	 * every list setter in this class works the same way.
	 */
	public void setVideopathList(ArrayList<String> video_path_list) {
		this.video_path_list = video_path_list;
	}

	
	public String getAlbumName(){
		
		return album_name;
		
	}
	
	public void setAlbumName(String album_name){
		
		this.album_name=album_name;
		
		
	}

	/**
	 * Null after deserialization until setVideo_bitmap_list is called again.
	 */
	public ArrayList<Bitmap> getVideo_bitmap_list() {
		return video_bitmap_list;
	}


	public void setVideo_bitmap_list(ArrayList<Bitmap> video_bitmap_list) {
		this.video_bitmap_list = video_bitmap_list;
	}


	public ArrayList<String> getVideo_name_list() {
		return video_name_list;
	}


	public void setVideo_name_list(ArrayList<String> video_name_list) {
		this.video_name_list = video_name_list;
	}


	public ArrayList<String> getVideo_size_list() {
		return video_size_list;
	}


	public void setVideo_size_list(ArrayList<String> video_size_list) {
		this.video_size_list = video_size_list;
	}


	public ArrayList<String> getVideo_dur_list() {
		return video_dur_list;
	}


	public void setVideo_dur_list(ArrayList<String> video_dur_list) {
		this.video_dur_list = video_dur_list;
	}


	public ArrayList<Integer> getVideo_id_list() {
		return video_id_list;
	}


	public void setVideo_id_list(ArrayList<Integer> video_id_list) {
		this.video_id_list = video_id_list;
	}
	
}
