/*
 * Models a user profile whose fields are set through constructors of growing detail and then
 * through plain setters, with no validation. getSimplifiedFromJson builds a minimal user from a
 * server object, and the class acts as a Discoverable of type AUTHOR. Follow counts, followed
 * state and the notification flag default to 0 or false, and email and phone start as empty
 * strings rather than null.
 */
package com.ralvaro.android.model;

import com.ralvaro.android.interfaces.Discoverable;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PFUser implements Discoverable, Serializable {
    long id;
    String firstname, lastname, email="", webpage, bio, avatarUrl, phone = "";
    int numFollowing = 0, numFollowers = 0;
    boolean isVerified, isFollowed = false, notifications = false;

    Date joined;

    /**
     * Sets lastname to "", so for firstname "abc" getFullname yields "abc " with a trailing space
     * rather than "abc null".
     */
    public PFUser(long id, String firstname, String avatar){
        this.id = id;
        this.firstname = firstname;
        this.lastname = "";
        this.isVerified = false;
        this.avatarUrl = avatar;

    }
    /**
     * Leaves email and phone at "" and bio, webpage and joined at null.
     */
    public PFUser(long id, String firstname, String lastname, String avatar, boolean verified){
        this.id = id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.isVerified = verified;
        this.avatarUrl = avatar;
    }

    public PFUser(long id, String firstname, String lastname, String avatar){
        this(id, firstname, lastname, avatar, false);
    }

    /**
     * The following count comes before the follower count in the parameters.
     */
    public PFUser(long id, String firstname, String lastname, String avatar, int numFollowing, int numFollower){
        this(id, firstname, lastname, avatar, false);
        this.numFollowers = numFollower;
        this.numFollowing = numFollowing;
    }

    /**
     * Any email or phone passed here, null included, replaces the empty-string defaults; follow
     * counts stay 0.
     */
    public PFUser(long id, String firstname, String lastname, String avatar, String email,
                  String phone, String bio, String webpage, Date joined, boolean verified){
        this.id = id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.bio = bio;
        this.webpage = webpage;
        this.phone = phone;
        this.avatarUrl = avatar;
        this.joined = joined;
        this.isVerified = verified;
    }

    public void setFirstname(String name){
        this.firstname = name;
    }
    public void setLastname(String name){
        this.lastname = name;
    }

    public long getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
    /**
     * Joins the names with one space; a null part appears as "null" through string concatenation.
     */
    public String getFullname() {
        return firstname+" "+ lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getBio() {
        return bio;
    }

    public String getWebpage() {
        return webpage;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Date getJoined() {
        return joined;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public int getNumFollowing() {
        return numFollowing;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public void setNumFollowing(int following) {
        this.numFollowing = following;
    }

    public void setNumFollowers(int followers) {
        this.numFollowers = followers;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setWebpage(String webpage) {
        this.webpage = webpage;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Maps USERNAME into firstname and PHOTOURL into the avatar, leaving lastname "", so
     * getFullname and toString end with a space. ID, USERNAME and PHOTOURL are required: any
     * missing or mistyped one, or a non-integer ISFOLLOWING, makes the method print the trace and
     * return null. Optional keys are applied only when present, and ISFOLLOWING counts as followed
     * only when it equals 1.
     */
    public static PFUser getSimplifiedFromJson(JSONObject object){
        PFUser user = null;

        try {
            user = new PFUser(
                    object.getLong("ID"),
                    object.getString("USERNAME"),
                    object.getString("PHOTOURL")
            );

            if(object.has("ISFOLLOWING"))
                user.setIsFollowed(object.getInt("ISFOLLOWING") == 1 ? true : false);

            if(object.has("EMAIL"))
                user.setEmail(object.getString("EMAIL"));

            if(object.has("PHONE"))
                user.setPhone(object.getString("PHONE"));


        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }

        return user;

    }

    @Override
    public int getDiscoverableType() {
        return AUTHOR;
    }

    @Override
    public String toString(){
        return getFullname();
    }
}
