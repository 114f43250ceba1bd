package com.ralvaro.android.model;

import java.io.Serializable;

/**
 * One device image or video in the selection gallery, with its selected flag. Two items are equal
 * when their media are, so a new item for an already selected file is found in the selection.
 */
public class PFGalleryItem implements Serializable {
    PFMedia media;
    /**
     * Starts unselected. Equality ignores this flag, so a selected item and an unselected one for
     * the same media are equal.
     */
    boolean isSelected = false;

    public PFGalleryItem(PFMedia media) {
        this.media = media;
    }

    public PFMedia getMedia() {
        return media;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void toggleSelected() {
        isSelected = !isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PFGalleryItem))
            return false;
        // media must not be null, or both equals and hashCode throw.
        return media.equals(((PFGalleryItem) o).media);
    }

    /**
     * PFMedia compares by id or by type and path ignoring case; the same file always has the
     * same path, so the lower-cased path hashes consistently with both.
     */
    @Override
    public int hashCode() {
        return media.getPath().toLowerCase().hashCode();
    }
}
