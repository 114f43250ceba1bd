/*
 * A named location level that feeds and discover lists can show and the user can follow. fromJson
 * builds one from a server object with id, name, numeric level and follow state, and it returns
 * null on a parse failure. PFFeedItem relies on that null to drop bad entries. Latitude, longitude
 * and notifications are never read from JSON and change only through the constructors and setters.
 */
package com.ralvaro.android.model;

import com.ralvaro.android.interfaces.Discoverable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PFLocationLevel implements Discoverable,Serializable{
	/**
	 * -1 marks a level built without an id, as the no-argument and name-only constructors leave
	 * it.
	 */
	long id = -1;
	String name = "";
	boolean isFollowed = false;
	double latitude = 0;
	double longitude = 0;
	int level = 0;
	boolean notifications = false;
	
	public PFLocationLevel() {
		
	}
	
	public PFLocationLevel(long id, String name){
		this.id = id;
		this.name = name;
	}
	
	public PFLocationLevel(String _name){
		name = _name;
	}
	
	public PFLocationLevel(long _id, String _name, double _lat, double _longi){
		this(_id, _name);
		latitude = _lat;
		longitude = _longi;
	}
	
	public static PFLocationLevel fromJson(JSONObject jlevel){
		PFLocationLevel level = null;

		try {
			long id = jlevel.getLong("ID");
			String name = jlevel.getString("NAME");
			// The numeric level is read from LEVEL if present, else from LOCATIONLEVEL, else it is
			// 1. That differs from the field default of 0 used by the other constructors.
			int locLevel = 1;
			if (jlevel.has("LEVEL")) {
				locLevel = jlevel.getInt("LEVEL");
			} else if (jlevel.has("LOCATIONLEVEL")){
				locLevel = jlevel.getInt("LOCATIONLEVEL");
			}

			level = new PFLocationLevel();
			level.setId(id);
			level.setName(name);
			level.setLevel(locLevel);
			
			// Only the integer 1 means followed; without the key the level stays unfollowed.
			if(jlevel.has("ISFOLLOWING"))
				level.setIsFollowed(jlevel.getInt("ISFOLLOWING") == 1 ? true : false);
		} catch (JSONException e) {
			// A missing ID or NAME, or a wrong type, lands here; the null return tells callers to
			// skip the entry.
			level = null;
			e.printStackTrace();
		}

		return level;
	}
	
	public boolean isNotifications() {
		return notifications;
	}

	public void setNotifications(boolean notifications) {
		this.notifications = notifications;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void toggleFollow(){
		isFollowed = !isFollowed;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
	
	public boolean isFollowed() {
		return isFollowed;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setFollowed(boolean isFollow) {
		this.isFollowed = isFollow;
	}

	@Override
	public int getDiscoverableType() {
		return LOCATION;
	}
}
