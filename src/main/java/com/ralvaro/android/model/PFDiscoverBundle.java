/*
 * Groups one category with lists of authors, tags and feed items. The empty constructor starts
 * with empty lists that the add methods fill; the full constructor stores the given lists
 * themselves, so adds go into the caller's lists, and each getter returns the stored list.
 */
package com.ralvaro.android.model;

import java.util.ArrayList;

public class PFDiscoverBundle {
    PFCategory category;
    ArrayList<PFUser> authors = new ArrayList<PFUser>();
    ArrayList<PFTag> tags = new ArrayList<PFTag>();
    ArrayList<PFFeedItem> feeds = new ArrayList<PFFeedItem>();

    /**
     * Leaves the category null.
     */
    public PFDiscoverBundle(){}

    public PFDiscoverBundle(PFCategory category, ArrayList<PFUser> authors,
                            ArrayList<PFFeedItem> feeds, ArrayList<PFTag> tags) {
        this.category = category;
        this.feeds = feeds;
        this.authors = authors;
        this.tags = tags;
    }

    public ArrayList<PFUser> getAuthors() {
        return authors;
    }

    public ArrayList<PFTag> getTags() {
        return tags;
    }

    public ArrayList<PFFeedItem> getFeeds() {
        return feeds;
    }

    public PFCategory getCategory() {
        return category;
    }

    public void addAuthor(PFUser author){
        this.authors.add(author);
    }

    public void addFeed(PFFeedItem feed){
        this.feeds.add(feed);
    }

    public void addTag(PFTag tag){
        this.tags.add(tag);
    }


}
