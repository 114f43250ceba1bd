/*
 * One media attachment: its path, a type from the IMAGE, VIDEO and AUDIO constants, an optional
 * thumbnail and an id. Equality matches by id when both sides have one, and by type plus path
 * otherwise.
 */
package com.ralvaro.android.model;

import java.io.Serializable;

public class PFMedia implements Serializable{
	public static final int IMAGE = 0;
	public static final int VIDEO = 1;
	public static final int AUDIO = 2;
	
	int type;
	/**
	 * -1 means no id; the constructors without an id argument leave it at this value.
	 */
	long id = -1;
	String path;
	String thumbnail; 
	
	public PFMedia(long _id, String _path){
		id = _id;
		path = _path;
		type = IMAGE;
	}
	
	public PFMedia(String _path, int _type, String _thumbnail){
		path = _path;
		type = _type;
		thumbnail = _thumbnail;
	}
	
	public PFMedia(long _id, String _path, String _thumbnail, int _type){
		id = _id;
		path = _path;
		thumbnail = _thumbnail;
		type = _type;
	}
	
	/**
	 * An image serves as its own thumbnail; any other type gets an empty thumbnail.
	 */
	public PFMedia(String _path, int _type){
		path = _path;
		type = _type;
		if(type == IMAGE){
			thumbnail = _path;
		} else {
			thumbnail = "";
		}
	}
	
	public long getId(){
		return id;
	}
	
	public String getPath(){
		return path;
	}
	
	public int getType(){
		return type;
	}
	
	public String getThumbnail(){
		return thumbnail;
	}
	
	@Override
	public boolean equals(Object o) {
		PFMedia item = (PFMedia)o;
		
		// Ids decide only when both are set. Otherwise two media of the same type whose paths
		// differ only in case, such as "A.jpg" and "a.jpg", are equal.
		if (id != -1 && item.getId() != -1)
			return id == item.getId();
		else 
			return item.getType() == type && item.getPath().equalsIgnoreCase(path);
	}

	/**
	 * Equal items may match by id or by path, so only the type, which both ways share, is hashed.
	 */
	@Override
	public int hashCode() {
		return type;
	}
}
