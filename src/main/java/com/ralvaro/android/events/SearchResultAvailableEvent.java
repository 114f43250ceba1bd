/*
 * Carries one search response to its listeners, with the results already sorted into four lists by
 * kind. It is immutable in its references but not in its contents.
 */
package com.ralvaro.android.events;

import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;

import java.util.ArrayList;

/**
 * One search answer, split by kind for the search tabs (locations, authors, feeds, tags).
 */
public class SearchResultAvailableEvent {
    private final ArrayList<PFLocationLevel> locationResults;
    private final ArrayList<PFUser> authorResults;
    private final ArrayList<PFFeedItem> feedResults;
    private final ArrayList<PFTag> tagResults;

    public SearchResultAvailableEvent(ArrayList<PFLocationLevel> locationResults, ArrayList<PFUser> authorResults,
                                      ArrayList<PFFeedItem> feedResults, ArrayList<PFTag> tagResults) {
        // The lists are stored as given, not copied, so a change made to one after posting shows
        // through the getters.
        this.locationResults = locationResults;
        this.authorResults = authorResults;
        this.feedResults = feedResults;
        this.tagResults = tagResults;
    }

    public ArrayList<PFLocationLevel> getLocationResults() {
        return locationResults;
    }

    public ArrayList<PFUser> getAuthorResults() {
        return authorResults;
    }

    public ArrayList<PFFeedItem> getFeedResults() {
        return feedResults;
    }

    public ArrayList<PFTag> getTagResults() {
        return tagResults;
    }
}
