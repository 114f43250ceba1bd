/*
 * Lets the user pick images and videos and hands the choice back to the caller. On create it takes
 * a selection from saved state or the launching intent. Once read-storage permission is granted,
 * it fills a three-column grid with MediaStore images and videos, newest first. Done returns the
 * adapter's selection in the result intent. Captures from the photo and video buttons come back
 * through onActivityResult and submit to onImageChosen or onVideoChosen, which put the new item at
 * the top of both the grid and the selection. selectedItems, list_items and adp_medias are shared
 * by all these paths, and loadGallery and the selection callback replace them rather than only
 * changing them.
 */
package com.ralvaro.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenVideo;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.api.VideoChooserListener;
import com.kbeanie.imagechooser.api.VideoChooserManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.CameraRollAdapter;
import com.ralvaro.android.interfaces.OnGallerySelectionChangedListener;
import com.ralvaro.android.model.PFGalleryItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.ThreadOps;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the listener for both chooser managers and for the adapter's selection changes, so
 * captures and grid taps all report to this instance.
 */
public class SelectionGalleryActivity extends Activity implements ImageChooserListener,
		VideoChooserListener, OnGallerySelectionChangedListener {

	/**
	 * onRequestPermissionsResult matches on this code to recognise the answer to this request.
	 */
	final static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;
	Context mCtx;

	@Bind(R.id.rv_selectiongallery_images)	RecyclerView rv_images;
	@Bind(R.id.pb_selectiongallery_loading)	ProgressBar pb_loading;
	@Bind(R.id.btn_selectiongallery_done)		Button btn_done;
	@Bind(R.id.btn_selectiongallery_photo)		ImageButton btn_photo;
	@Bind(R.id.btn_selectiongallery_video)		ImageButton btn_video;

	/**
	 * The current selection, saved under the "selected" key in onSaveInstanceState.
	 */
	ArrayList<PFGalleryItem> selectedItems;
	/**
	 * The grid's items; loadGallery rebuilds it off the calling thread, and the chooser callbacks
	 * add to its front.
	 */
	ArrayList<PFGalleryItem> list_items;

	CameraRollAdapter adp_medias;
	
	// CURSOR
	CursorLoader cursorLoader;

	// 3rd PARTY LIBRARY
	ImageChooserManager imageChooserManager;
	VideoChooserManager videoChooserManager;

	// QUERY PARAMS
	Uri queryUri;
	/**
	 * Parsing reads only DATA, MEDIA_TYPE and _ID; DATE_ADDED also sets the sort order in
	 * loadGallery.
	 */
	String[] projection = { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED,
			MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE };

	String selection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		setContentView(R.layout.activity_selection_gallery);

		// Must follow setContentView so the bound ids exist in the inflated layout.
		ButterKnife.bind(this);
		
		mCtx = this;

		selectedItems = new ArrayList<PFGalleryItem>();
		// Each manager's request type is what onActivityResult later matches to decide which one
		// gets the result.
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE);
		imageChooserManager.setImageChooserListener(this);
		videoChooserManager = new VideoChooserManager(this, ChooserType.REQUEST_CAPTURE_VIDEO);
		videoChooserManager.setVideoChooserListener(this);
		
		// retrieve saved instance
		Bundle extras = getIntent().getExtras();
		// A "selected" extra in the launching intent is applied only on the first start; a restored
		// selection wins over it.
		if (savedInstanceState != null) {
			// Reads back the list that onSaveInstanceState stored under the same key.
			selectedItems = (ArrayList<PFGalleryItem>) savedInstanceState.getSerializable("selected");
		}
		if (savedInstanceState == null && extras != null && extras.containsKey("selected")) {
			selectedItems = (ArrayList<PFGalleryItem>) getIntent().getExtras().getSerializable("selected");
		}

		// With three columns and every span size 1, each item fills a single cell.
		GridLayoutManager glm = new GridLayoutManager(this, 3);
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
		    @Override
		    public int getSpanSize(int position) {
		        return 1;
		    }
		});

		// recyclerview settings
		rv_images.setHasFixedSize(true);
		rv_images.setLayoutManager(glm);
		// An empty gallery until loadGallery replaces it, so media taken before that (or without
		// the permission) has a list and an adapter to join.
		list_items = new ArrayList<PFGalleryItem>();
		adp_medias = new CameraRollAdapter(mCtx, list_items, this);
		// Giving the adapter the selection lets restored or passed-in items show as selected in
		// the grid.
		adp_medias.setSelectedItems(selectedItems);
		rv_images.setAdapter(adp_medias);

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		
		// If permission is denied, loadGallery never runs, so adp_medias and list_items stay empty.
		if(permissionCheck == PackageManager.PERMISSION_GRANTED){
			loadGallery();
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving here lets onCreate restore the selection after the activity is recreated.
		outState.putSerializable("selected", selectedItems);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:{
			// An empty grantResults means the request was cancelled; then the gallery is not
			// loaded and pb_loading stays visible.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				loadGallery();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home item goes through onBackPressed so the exit animation still plays.
			onBackPressed(); return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@OnClick(R.id.btn_selectiongallery_back)
	public void backClicked(){
		onBackPressed();
	}
	
	@OnClick(R.id.btn_selectiongallery_done)
	public void doneClicked(){
		Intent data = new Intent();
		// Before loadGallery's UI step has run, adp_medias is the empty one made in onCreate.
		ArrayList<PFGalleryItem> selected = adp_medias.getSelectedItems();
		
		CGLogger.i("There are " + selected.size() + " selected items");
		for(PFGalleryItem item : selected){
			CGLogger.i("Selection activity sending: " + item.getMedia().getPath());
		}
		
		// Uses the same "selected" key that onCreate reads from its launching intent, so a caller
		// can pass the result back to reopen with these items selected.
		data.putExtra("selected", selected);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	/**
	 * Queries image and video rows of the external Files table, newest first. The first Runnable
	 * handed to ThreadOps parses the cursor into a new list_items. The second Runnable puts a new
	 * adapter over that list and hides the progress bar.
	 */
	private void loadGallery(){
		// build the parameters
		selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		queryUri = MediaStore.Files.getContentUri("external");

		// The media types are written straight into the clause, so no selection arguments are
		// passed; DATE_ADDED DESC puts the newest first.
		cursorLoader = new CursorLoader(mCtx, queryUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

		// run the cursor
		new ThreadOps().run(new Runnable() {
			@Override
			public void run() {
				CGLogger.i("Starting parse of cursor");
				long start = System.nanoTime();
				list_items = new ArrayList<PFGalleryItem>();

				// loadInBackground runs the query at once on the calling thread.
				Cursor cursor = cursorLoader.loadInBackground();
				// On an empty cursor isAfterLast is already true, so the loop body never runs.
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) {
					String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
					int mediatype = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
					PFMedia media = null;
					PFGalleryItem item;
					
					// Only image and video rows build a media; any other type leaves it null and
					// is skipped.
					switch (mediatype) {
					case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:	media = new PFMedia(id, data, data, PFMedia.IMAGE); break;
					case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:	media = new PFMedia(id, data, data, PFMedia.VIDEO); break;
					}
					
					if (media != null) {
						item = new PFGalleryItem(media);
						// contains compares with PFGalleryItem.equals, which decides whether items
						// saved or passed in are marked on these new items.
						if(selectedItems.contains(item)){
							item.setIsSelected(true);
						}
						list_items.add(item);
					}

					cursor.moveToNext();
				}
				cursor.close();
				
				long end = System.nanoTime();
				// Dividing nanoseconds by 1000000 gives whole milliseconds; for example, 2500000
				// ns is logged as 2 ms.
				CGLogger.i("Parsing took " + (end - start) + " ns " + (end - start) / 1000000 + " ms");
			}
		}, new Runnable() {
			@Override
			public void run() {
				CGLogger.i("There are " + list_items.size() + " medias");
				// A new adapter is made because list_items now refers to the list built by the
				// first Runnable, not the one the onCreate adapter holds.
				adp_medias = new CameraRollAdapter(mCtx, list_items, SelectionGalleryActivity.this);
				// Uses selectedItems as it stands now, which the callbacks may have changed while
				// parsing ran.
				adp_medias.setSelectedItems(selectedItems);
				rv_images.setAdapter(adp_medias);
				pb_loading.setVisibility(View.GONE);
			}
		});

	}

	private void registerClickListener(){
		
	}

	@OnClick(R.id.btn_selectiongallery_video)
	public void recordClicked(){
		try {
			videoChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.btn_selectiongallery_photo)
	public void photoClicked(){
		try {
			imageChooserManager.choose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onGallerySelectionChanged(ArrayList<PFGalleryItem> selection) {
		// The adapter's list becomes the activity's selection, so doneClicked and the saved state
		// see the same items.
		selectedItems = selection;
		refreshToolbar();
	}
	
	final void refreshToolbar(){
		// Called only from selection changes, so until the first one the done button keeps the
		// visibility set in the layout.
		if(selectedItems.size() == 0){
			btn_done.setVisibility(View.GONE);
		} else {
			btn_done.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with one of the two chooser codes is passed on; a cancelled
		// capture or any other code gets no chooser callback.
		if (resultCode == RESULT_OK && requestCode == ChooserType.REQUEST_CAPTURE_VIDEO) {
			videoChooserManager.submit(requestCode, data);
		} else if (resultCode == RESULT_OK && requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
			imageChooserManager.submit(requestCode, data);
		}
	}
	
	@Override
	public void onImageChosen(final ChosenImage image) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The new image goes first in both the grid and the selection, in keeping with the
				// newest-first order.
				PFGalleryItem item = new PFGalleryItem(new PFMedia(image.getFilePathOriginal(), PFMedia.IMAGE));
				item.setIsSelected(true);
				list_items.add(0, item);
				// Takes the adapter's current list, adds to its front and hands it back, so the
				// activity and the adapter hold the same selection.
				selectedItems = adp_medias.getSelectedItems();
				selectedItems.add(0, item);
				adp_medias.setSelectedItems(selectedItems);
				// Inserting at 0 moves every position along, so the whole grid is refreshed.
				adp_medias.notifyDataSetChanged();
				refreshToolbar();
			}
		});
	}

	@Override
	public void onVideoChosen(final ChosenVideo video) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// File.length gives 0 for a missing path, so such a video passes the size check.
				long size = new File(video.getVideoFilePath()).length();
				// Size in whole decimal megabytes, rounded down: 52,400,000 bytes gives 52 and is
				// refused, while 50,999,999 bytes gives 50 and is accepted.
				long mbytes = size / 1000000L;
				if (mbytes > 50L) {
					CGDialogs.createWarningDialog(SelectionGalleryActivity.this, getString(R.string.upload_error_video_size)).show();
				} else {
					PFGalleryItem item = new PFGalleryItem(new PFMedia(video.getVideoFilePath(), PFMedia.VIDEO, video.getVideoFilePath()));
					item.setIsSelected(true);
					list_items.add(0, item);
					selectedItems = adp_medias.getSelectedItems();
					selectedItems.add(0, item);
					adp_medias.setSelectedItems(selectedItems);
					adp_medias.notifyDataSetChanged();
					refreshToolbar();
				}
			}
		});
	}

	@Override
	public void onError(final String message) {
		// The warning dialog is created on the UI thread through runOnUiThread, as in the two
		// chosen callbacks.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CGDialogs.createWarningDialog(SelectionGalleryActivity.this, message).show();
			}
		});
	}
}
