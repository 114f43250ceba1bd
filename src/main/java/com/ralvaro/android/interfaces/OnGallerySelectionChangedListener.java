/*
 * Callback that receives a list of selected gallery items when the selection changes.
 */
package com.ralvaro.android.interfaces;

import com.ralvaro.android.model.PFGalleryItem;

import java.util.ArrayList;

public interface OnGallerySelectionChangedListener {
	public void onGallerySelectionChanged(ArrayList<PFGalleryItem> selectedItems);
}
