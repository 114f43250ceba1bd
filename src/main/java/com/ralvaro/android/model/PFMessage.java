/*
 * Holds one direct message between two users, in two shapes: one constructor keeps sender and
 * recipient as ids plus a seen flag, the other keeps full PFUser objects plus a seen date.
 * Accessors and setters read and write these fields directly with no checks.
 */
package com.ralvaro.android.model;

import java.util.Date;

public class PFMessage {
    long id, senderId, recipientId;
    String message;
    Date sent, seen;
    PFUser sender, receiver;

    boolean isSeen = false;

    /**
     * Fills the id fields and the isSeen flag; sender, receiver and the seen date stay null.
     */
    public PFMessage(long id, long senderId, long recipientId, String m, Date sent, boolean seen){
        this.id = id;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.message = m;
        this.sent = sent;
        this.isSeen = seen;
    }


    /**
     * Fills the user objects and the seen date; senderId and recipientId stay 0 and isSeen stays
     * false, so isSeen() does not reflect the seen date for a message built here.
     */
    public PFMessage(long id, PFUser sender, PFUser receiver, String message, Date sent, Date seen){
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.message = message;
        this.sent = sent;
        this.seen = seen;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setIsSeen(boolean seen) {
        this.isSeen = seen;
    }

    public long getId() {
        return id;
    }

    public PFUser getSender() {
        return sender;
    }

    public PFUser getReceiver() {
        return receiver;
    }

    public String getMessage() {
        return message;
    }

    public Date getSent() {
        return sent;
    }

    public Date getSeen() {
        return seen;
    }

}
