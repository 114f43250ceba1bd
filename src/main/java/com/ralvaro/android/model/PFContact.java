/*
 * Holds a chat contact with the last message, its parsed date and an unread count. Equality and
 * hashing depend only on the contact user's id, so entries for the same user match whatever their
 * messages.
 */
package com.ralvaro.android.model;

import com.ralvaro.android.toolbox.DateOps;

import java.util.Comparator;
import java.util.Date;

public class PFContact {
    public static Comparator<PFContact> contactItemComparator = new Comparator<PFContact>() {
        @Override
        public int compare(PFContact itemA, PFContact itemB) {
            // Comparing B to A gives newest first; both dates must be non-null.
            return itemB.getLastMessageDate().compareTo(itemA.getLastMessageDate());
        }
    };

    String lastMessage = "";
    Date lastMessageDate;
    int unreadMessages = 0;
    PFUser contact;

    public PFContact(PFUser contact, String lastMessage, String lastMessageDate, int unreadMessages) {
        this.contact = contact;
        this.lastMessage = lastMessage;
        this.unreadMessages = unreadMessages;
        this.lastMessageDate = DateOps.parseTZDate(lastMessageDate);
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public Date getLastMessageDate() {
        return lastMessageDate;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public PFUser getContact() {
        return contact;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public boolean equals(Object o) {
        PFContact other = (PFContact) o;
        return getContact().getId() == other.getContact().getId();
    }

    @Override
    public int hashCode() {
        // The id is cast to int; equal ids give equal hashes, as equals requires.
        return (int) getContact().getId();
    }
}
