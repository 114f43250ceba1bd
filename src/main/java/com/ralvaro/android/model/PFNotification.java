/*
 * Carries one notification: text, a numeric type code, an optional picture link, a target id and
 * create and seen dates. Seen state is not stored as a flag but derived from whether seenDate is
 * set.
 */
package com.ralvaro.android.model;

import java.util.Date;

public class PFNotification {
    long id;
    String content = "";
    int type;
    String pictureUrl;
    long targetId;
    Date seenDate, createDate;


    /**
     * Codes stored in type; the feed-related codes run from 1 to 5, and the two SYS_ codes sit
     * apart at 9000 and 9001.
     */
    public static final int FOLLOW = 1;
    public static final int NEWFEED = 2;
    public static final int NEWCOMMENT = 3;
    public static final int NEWLIKE = 4;
    public static final int MESSAGE = 5;

    public static final int SYS_UPDATE = 9000;
    public static final int SYS_TOKEN = 9001;

    /**
     * Takes an id but no seen date, so a notification built here always reports isSeen() as false.
     */
    public PFNotification(long id, String content, int type, long targetId, String pictureUrl, Date createDate){
        this.id = id;
        this.content = content;
        this.type = type;
        this.pictureUrl = pictureUrl;
        this.targetId = targetId;
        this.createDate    = createDate;
    }

    /**
     * Leaves id at 0; a null seenDate yields an unseen notification.
     */
    public PFNotification(String content, int type, long targetId, String pictureUrl, Date seenDate, Date createDate){
        this.content = content;
        this.type = type;
        this.targetId = targetId;
        this.seenDate = seenDate;
        this.createDate    = createDate;
        this.pictureUrl = pictureUrl;
    }
    /**
     * Also leaves targetId at 0.
     */
    public PFNotification(String content, int type, String pictureUrl, Date seenDate, Date createDate){
        this.content = content;
        this.type = type;
        this.seenDate = seenDate;
        this.createDate    = createDate;
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public boolean isSeen(){
        return (seenDate != null);
    }
    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }


    public long getId() {
        return id;
    }

    public long getTargetId() {
        return targetId;
    }

    public Date getSeenDate() {
        return seenDate;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
