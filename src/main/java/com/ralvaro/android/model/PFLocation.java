/*
 * Holds a latitude/longitude pair, optionally with a copied list of level names and the time the
 * fix was taken. The two-argument constructor leaves levels and time null, so getMilis needs one
 * of the other constructors.
 */
package com.ralvaro.android.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PFLocation {
	double latitude;
	double longitude;
	List<String> levels;
	Date time;
	
	public PFLocation(double lat, double longi){
		latitude = lat;
		longitude = longi;
	}
	
	public PFLocation(double lat, double longi, List<String> levelNames){
		latitude = lat;
		longitude = longi;
		// The names are copied, so later changes to the caller's list do not reach this location.
		levels = new ArrayList<String>(levelNames);
		time = new Date();
	}
	
	public PFLocation(double lat, double longi, List<String> levelNames, Date timeAcquired){
		latitude = lat;
		longitude = longi;
		levels = new ArrayList<String>(levelNames);
		time = timeAcquired;
	}
	
	public double getLatitude(){
		return latitude;
	}
	
	public double getLongitude(){
		return longitude;
	}
	
	public void setLatitude(double lat){
		latitude = lat;
	}
	
	public void setLongitude(double longi){
		longitude = longi;
	}
	
	public List<String> getLevels() {
		return levels;
	}
	
	public Date getTime() {
		return time;
	}
	
	public long getMilis(){
		return time.getTime();
	}

	@Override
	public String toString() {
		// Example output: "12.5, -3.25".
		return latitude + ", " + longitude;
	}
}
