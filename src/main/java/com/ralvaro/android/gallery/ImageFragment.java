/*
 * Shows one gallery image full screen as a pager page. The URL arrives in the arguments under
 * KEY_URI, is rewritten to a resized link that matches the screen width, and is loaded by Glide
 * into a zoomable view. onCreateView must run first, so the bound views and originalUrl exist
 * before onActivityCreated configures gestures and builds the download dialog. Gesture callbacks
 * share isZoomed and the touch Y fields: a long vertical drag on an unzoomed image backs out of
 * the gallery, and a long press offers to save the original URL through PFIntentService.
 */
package com.ralvaro.android.gallery;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.VisualOps;

public class ImageFragment extends Fragment {

    public static final String KEY_URI = "URI";

    @Bind(R.id.image_view)
    GestureImageView gestureImageView;
    @Bind(R.id.overlay)
    View overlay;

    View root;

    MaterialDialog downloadDialog;

    /**
     * Unresized link from the arguments; the download uses this, not the resized display link.
     */
    String originalUrl;

    int minScrolLimit;
    /**
     * Pixel value for 125 dp; a vertical drag longer than this closes the gallery when the image
     * is not zoomed.
     */
    int maxScrollLimit;

    float startingPointY = 0;
    float endPointY = 0;
    /**
     * Written by the state listener on each zoom change and read when the finger lifts, to decide
     * whether a drag may close the gallery.
     */
    boolean isZoomed = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_sliding_single_image, container, false);
        // Binding must come before displayImage, which loads into gestureImageView.
        ButterKnife.bind(this, root);
        displayImage();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CGLogger.i("ImageFragment displaying");

        minScrolLimit = VisualOps.dpToPixel(getContext() ,5);
        maxScrollLimit = VisualOps.dpToPixel(getContext(),125);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The list has a single entry, so index 0 is the only selection that starts a download.
        downloadDialog = CGDialogs.createListDialog(getContext(), new String[]{getString(R.string.save_to_downloads)}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    //save file to downloads
                    case 0:
                        startDownload();
                        break;
                    default:
                        break;
                }
            }
        });

        gestureImageView.setLongClickable(true);
        gestureImageView.getController().setLongPressEnabled(true);
        // Rotation is off, zoom is capped at four times, and overscroll allows 200 dp vertically
        // and none horizontally.
        gestureImageView.getController().getSettings()
                .setRotationEnabled(false)
                .enableGestures()
                .setOverscrollDistance(getContext(), 0f, 200f)
                .setMaxZoom(4f);

        gestureImageView.getController().addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {

                // Any zoom above the fitted zoom counts as zoomed, so a drag at that point pans
                // the image instead of closing.
                if(State.compare(state.getZoom(), gestureImageView.getController().getStateController().getMinZoom(state)) > 0) {
                    isZoomed = true;
                } else {
                    isZoomed = false;
                }
            }

            @Override
            public void onStateReset(State oldState, State newState) {

            }
        });

        gestureImageView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(MotionEvent e) {
                // Raw screen coordinates keep the start and end of a gesture comparable.
                startingPointY = e.getRawY();
            }

            @Override
            public void onUpOrCancel(MotionEvent e) {
               endPointY = e.getRawY();

               // Either direction counts. With a 250 px limit, pressing at raw Y 400 and releasing
               // at 700 gives 300 and closes, while releasing at 600 gives 200 and keeps the page.
               if(!isZoomed) {
                   if (Math.abs(endPointY - startingPointY) > maxScrollLimit) {
                       closeGallery();
                       return;
                   }
               }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                CGLogger.i("onLongPress");

                downloadDialog.show();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });

    }


    private void displayImage() {
        // Expects arguments holding KEY_URI, as SlidingGalleryAdapter sets them.
        originalUrl = getArguments().getString(KEY_URI);

        int width = VisualOps.getScreenWidth(getActivity());
        String resize = "x1536";
        // Steps down to the next size from the screen width. 1100 px gives x1080, exactly 1200
        // also gives x1080 because each test is strict, and anything above 1536 gives x1536.
        if(width > 1536) {
            resize = "x1536";
        } else if(width > 1200) {
            resize = "x1200";
        } else if (width >1080) {
            resize = "x1080";
        } else if (width > 768) {
            resize = "x768";
        } else {
            resize = "x640";
        }


        // StringOps builds the resized link from the suffix; originalUrl itself stays unchanged.
        String newUrl = StringOps.getCloudfrontResizeLink(originalUrl, resize);

        CGLogger.i("Gallery displaying " + newUrl);

        Uri uri = Uri.parse(newUrl);

        Glide.with(getContext())
                .load(uri)
                .into(gestureImageView);

    }

    final void startDownload() {

        CGLogger.i("Downloading " + originalUrl);
        // The fetch runs in PFIntentService, selected by action key, with the unresized URL.
        Intent intent = new Intent(getContext(), PFIntentService.class);
        intent.putExtra(PFIntentService.KEY_ACTION, PFIntentService.ACTION_DOWNLOAD_URL);
        intent.putExtra(PFIntentService.KEY_DOWNLOAD_URL, originalUrl);
        getActivity().startService(intent);
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
        CGLogger.i("onPause");
    }


    final void closeGallery() {
        // Hides the image, then hands off to the activity's back handling to leave the gallery.
        gestureImageView.setVisibility(View.INVISIBLE);
        getActivity().onBackPressed();
    }

}
