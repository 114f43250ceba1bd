/*
 * Callbacks for an author's profile picture being removed or set to a URL.
 */
package com.ralvaro.android.interfaces;

public interface OnProfilePictureChangedListener {
    public void onProfilePictureRemoved(long authorId);
    public void onProfilePictureUpdated(long authorId, String pictureUrl);
}
