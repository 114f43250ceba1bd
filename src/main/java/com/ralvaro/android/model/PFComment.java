/*
 * Holds one comment or reply with its author, text, date, vote state and counts, reply count and
 * distance. Two static factories build it from JSON and differ in the key holding the text, REPLY
 * versus COMMENT; the reply factory sets isReply and reads neither REPLYCOUNT nor DISTANCE. Both
 * return null when a required key is missing or mistyped. The vote methods keep each flag and its
 * count in step, and like and dislike let only one vote stand at a time.
 */
package com.ralvaro.android.model;

import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.StringOps;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PFComment implements Serializable {
    /**
     * Sorts oldest first by date; both comments need a non-null date, since Date.compareTo throws
     * on null.
     */
    public static Comparator<PFComment> commentComparator = new Comparator<PFComment>() {
        @Override
        public int compare(PFComment itemA, PFComment itemB) {
            return itemA.getDate().compareTo(itemB.getDate());
        }
    };

    long id;
    PFUser owner;
    String content;
    Date date;

    /**
     * A new comment starts with no votes and zero counts until a factory or setter fills them in.
     */
    boolean isLiked = false;
    boolean isDisliked = false;
    int numLikes = 0;
    int numDislikes = 0;
    int numReplies = 0;

    /**
     * Stays 0 when the JSON has no usable DISTANCE value.
     */
    double distance = 0.;

    boolean isReply = false;

    public PFComment(long id, PFUser owner, String content, Date date) {
        this.id = id;
        this.owner = owner;
        this.content = content;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public PFUser getOwner() {
        return owner;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isDisliked() {
        return isDisliked;
    }

    public void setIsDisliked(boolean isDisliked) {
        this.isDisliked = isDisliked;
    }

    public int getNumLikes() {
        return numLikes;
    }

    public void setNumLikes(int numLikes) {
        this.numLikes = numLikes;
    }

    public int getNumDislikes() {
        return numDislikes;
    }

    public void setNumDislikes(int numDislikes) {
        this.numDislikes = numDislikes;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getNumReplies() {
        return numReplies;
    }

    public void setNumReplies(int numReplies) {
        this.numReplies = numReplies;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    /**
     * Flips the like flag and moves numLikes by one to match; the dislike flag and count are left
     * as they are.
     */
    public void toggleLike() {
        isLiked = !isLiked;

        if (isLiked) {
            numLikes++;
        } else {
            numLikes--;
        }
    }

    public void toggleDislike() {
        isDisliked = !isDisliked;

        if (isDisliked) {
            numDislikes++;
        } else {
            numDislikes--;
        }
    }

    /**
     * Sets the like and drops a dislike, taking one off numDislikes only if it was set; numLikes
     * rises on every call, liked before or not. Example: 3 likes, disliked with 2 dislikes, gives
     * 4 likes, 1 dislike, liked only.
     */
    public void like() {
        isLiked = true;
        if (isDisliked) {
            numDislikes--;
        }
        isDisliked = false;
        numLikes++;
    }

    /**
     * Mirror of like(): sets the dislike, drops a like with one off numLikes, and always adds one
     * to numDislikes.
     */
    public void dislike() {
        isDisliked = true;
        if (isLiked) {
            numLikes--;
        }
        isLiked = false;
        numDislikes++;
    }

    /**
     * Expects an author object with ID, USERNAME and PHOTOURL plus top-level ID, REPLY, SENDDATE
     * and the vote fields; a missing or mistyped key throws JSONException, which is printed and
     * turns the result into null, so callers must check it.
     */
    public static PFComment replyFromJson(JSONObject json) {
        PFComment comment = null;

        try {
            JSONObject j_user = json.getJSONObject("author");
            PFUser owner = new PFUser(j_user.getLong("ID"), j_user.getString("USERNAME"), j_user.getString("PHOTOURL"));

            comment = new PFComment(json.getLong("ID"), owner, json.getString("REPLY"), DateOps.parseTZDate(json.getString("SENDDATE")));
            // The flags count as true only for exactly 1; 0 or any other number gives false.
            comment.setIsLiked(json.getInt("ISLIKED") == 1);
            comment.setIsDisliked(json.getInt("ISDISLIKED") == 1);
            comment.setNumLikes(json.getInt("LIKECOUNT"));
            comment.setNumDislikes(json.getInt("DISLIKECOUNT"));
            // numReplies and distance keep their defaults for replies.
            comment.setIsReply(true);
        } catch (JSONException e) {
            e.printStackTrace();
            comment = null;
        }

        return comment;
    }

    /**
     * Same reading as replyFromJson, but the text comes from COMMENT, REPLYCOUNT is required,
     * isReply stays false, and an optional DISTANCE is read.
     */
    public static PFComment fromJson(JSONObject json) {
        PFComment comment = null;

        try {
            JSONObject j_user = json.getJSONObject("author");
            PFUser owner = new PFUser(j_user.getLong("ID"), j_user.getString("USERNAME"), j_user.getString("PHOTOURL"));

            comment = new PFComment(json.getLong("ID"), owner, json.getString("COMMENT"), DateOps.parseTZDate(json.getString("SENDDATE")));
            comment.setIsLiked(json.getInt("ISLIKED") == 1);
            comment.setIsDisliked(json.getInt("ISDISLIKED") == 1);
            comment.setNumLikes(json.getInt("LIKECOUNT"));
            comment.setNumDislikes(json.getInt("DISLIKECOUNT"));
            comment.setNumReplies(json.getInt("REPLYCOUNT"));
            // An absent key, or a string StringOps.isNullorEmpty accepts, leaves distance at 0; a
            // value such as "1.5" sets 1.5.
            if (json.has("DISTANCE")) {
                String sdistance = json.getString("DISTANCE");
                if (!StringOps.isNullorEmpty(sdistance)) {
                    comment.setDistance(Double.parseDouble(sdistance));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            comment = null;
        }

        return comment;
    }
}
