/*
 * Represents a tag whose equality rests only on its slug, compared ignoring case, so tags with
 * different ids or names but matching slugs count as one in sets and maps. fromJson builds a tag
 * from a server object, and the class acts as a Discoverable of type TAG.
 */
package com.ralvaro.android.model;

import com.ralvaro.android.interfaces.Discoverable;
import com.ralvaro.android.toolbox.StringOps;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PFTag implements Discoverable, Serializable {
    long id;
    String name;
    String slug;
    boolean isFollowed = false;
    boolean notifications = false;

    public PFTag(long id, String name, String slug){
        this.id = id;
        this.name = name;
        this.slug = slug;
    }


    public PFTag(long id, String name){
        this.id = id;
        this.name = name;
        this.slug = StringOps.getSlugName(name);
    }

    public PFTag(long id, String name, boolean followed){
        this.id = id;
        this.name = name;
        this.slug = StringOps.getSlugName(name);
        this.isFollowed = followed;
    }

    /**
     * Chains with id -1; the slug is then assigned again from the same name.
     */
    public PFTag(String name){
        this(-1, name);
        this.slug = StringOps.getSlugName(name);
    }

    public boolean isNotifications() {
        return notifications;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Both slugs must be non-null; a non-PFTag argument, including null, is never equal.
     */
    @Override
    public boolean equals(Object o){
        if (!(o instanceof PFTag))
            return false;
        return this.slug.equalsIgnoreCase(((PFTag) o).getSlug());
    }

    @Override
    public int hashCode(){
        // Case folded as equalsIgnoreCase folds each character.
        int hash = 0;
        // Upper- then lower-casing maps both 'A' and 'a' to 'a', so slugs "Java" and "JAVA" give
        // the same hash, as equals requires.
        for (char c : slug.toCharArray())
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        return hash;
    }

    /**
     * Prints the stack trace and returns null when NAME or ID is missing or not convertible.
     * ISFOLLOWING is optional, and only the value 1 marks the tag followed.
     */
    public static PFTag fromJson(JSONObject object){

        PFTag tag = null;
        try {
            String name = object.getString("NAME");
            long id = object.getLong("ID");
            tag = new PFTag(id, name);

            if(object.has("ISFOLLOWING"))
                tag.setFollowed(object.getInt("ISFOLLOWING") == 1 ? true : false);

        }catch(JSONException e){
            e.printStackTrace();
            tag = null;
        }
        return tag;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public int getDiscoverableType() {
        return TAG;
    }
}
