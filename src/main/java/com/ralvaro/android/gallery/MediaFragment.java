/*
 * Shows one gallery item, image or video, as a pager page. The PFMedia arrives serialized under
 * KEY_MEDIA, and its thumbnail is loaded at a size that matches the screen width into a zoomable
 * view. Videos also get a play button that starts PlayerActivity with the media path. onCreateView
 * reads the media and binds views before onActivityCreated sets up gestures and the download
 * dialog. Gesture callbacks share isZoomed and the touch Y fields, so an unzoomed long vertical
 * drag leaves the gallery and a long press offers to save the media path.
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
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.service.PFIntentService;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.VisualOps;
import com.ralvaro.android.view.activity.PlayerActivity;

public class MediaFragment extends Fragment {

    public static final String KEY_MEDIA = "media";

    @Bind(R.id.image_view)
    GestureImageView gestureImageView;
    @Bind(R.id.overlay)
    View overlay;
    @Bind(R.id.play_icon)
    ImageButton playIcon;

    View root;

    MaterialDialog downloadDialog;

    /**
     * Deserialized in onCreateView; the display, play and download paths all dereference it.
     */
    PFMedia media;

    int minScrolLimit;
    /**
     * Pixel value for 125 dp; a longer vertical drag closes the gallery when the image is not
     * zoomed.
     */
    int maxScrollLimit;

    boolean mFirstTouch = true;

    float startingPointY = 0;
    float endPointY = 0;
    /**
     * Kept in step with zoom by the state listener and checked when the finger lifts.
     */
    boolean isZoomed = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_sliding_media, container, false);
        ButterKnife.bind(this, root);
        // Read before displayImage, which needs the media's thumbnail and type.
        media = (PFMedia) getArguments().getSerializable(KEY_MEDIA);
        displayImage();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CGLogger.i("MediaFragment displaying");

        minScrolLimit = VisualOps.dpToPixel(getContext() ,5);
        maxScrollLimit = VisualOps.dpToPixel(getContext(),125);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // One entry only, so index 0 is the sole selection that triggers the download.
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
        // No rotation, zoom capped at four times, 200 dp of vertical overscroll and none
        // horizontally.
        gestureImageView.getController().getSettings()
                .setRotationEnabled(false)
                .enableGestures()
                .setOverscrollDistance(getContext(), 0f, 200f)
                .setMaxZoom(4f);

        gestureImageView.getController().addOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {

                // Above the fitted zoom the drag pans the zoomed image, so closing is suppressed.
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
                // Raw screen Y keeps the start and end of a gesture comparable.
                startingPointY = e.getRawY();
            }

            @Override
            public void onUpOrCancel(MotionEvent e) {
                endPointY = e.getRawY();

                // Either direction counts. With a 250 px limit, down at raw Y 900 and up at 600
                // gives 300 and closes; up at 700 gives 200 and stays.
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

    @OnClick(R.id.play_icon)
    public void onPlayClicked() {
        Bundle bundle = new Bundle();
        // The player receives the full media path under the key url, not the thumbnail shown here.
        bundle.putString("url", media.getPath());
        IntentTools.changeActivityWithExtras(getActivity(), PlayerActivity.class, bundle);
    }

    final void startDownload() {

        CGLogger.i("Downloading " + media.getPath());
        Intent intent = new Intent(getContext(), PFIntentService.class);
        intent.putExtra(PFIntentService.KEY_ACTION, PFIntentService.ACTION_DOWNLOAD_URL);
        // Downloads the media path, which can differ from the thumbnail link shown on screen.
        intent.putExtra(PFIntentService.KEY_DOWNLOAD_URL, media.getPath());
        getActivity().startService(intent);
    }

    private void displayImage() {
        // The thumbnail is displayed even for videos; the path is used only for play and download.
        String originalLink = media.getThumbnail();

        int width = VisualOps.getScreenWidth(getActivity());
        String resize = "x1536";
        // Strict comparisons step the size down: 1300 px gives x1200, exactly 1080 gives x768, and
        // 768 or less gives x640.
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
        String newUrl = StringOps.getCloudfrontResizeLink(originalLink, resize);

        CGLogger.i("Gallery displaying " + newUrl);

        Uri uri = Uri.parse(newUrl);

        Glide.with(getContext())
                .load(uri)
                .into(gestureImageView);

        // type 1 is a playable video
        if(media.getType() == PFMedia.VIDEO) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CGLogger.i("onPause");
        // Each pause resets the overlay to full opacity.
        overlay.setAlpha(1.f);
    }


    final void closeGallery() {
        // Hands off to the activity's back handling to leave the gallery.
        getActivity().onBackPressed();
    }

}
