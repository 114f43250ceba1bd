/*
 * Shows one profile picture sized to the screen and, on a long press, offers to make it the
 * current picture or to delete it after a confirmation. The picture comes from the KEY_URL and
 * KEY_ID arguments. onCreateView binds the view and starts loading the image. onActivityCreated
 * builds both dialogs and sends the chosen action to the host activity as an
 * OnProfilePictureChangedListener. onActivityCreated relies on the image view and id set in
 * onCreateView, so it must run after it.
 */
package com.ralvaro.android.profilepics;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralvaro.android.R;
import com.ralvaro.android.interfaces.OnProfilePictureChangedListener;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.VisualOps;

public class ProfilePictureFragment extends Fragment {
    @Bind(R.id.iv_profile_pic)
    SimpleDraweeView image;

    /**
     * Argument keys; ProfilePicsAdapter fills both when it creates the fragment.
     */
    public final static String KEY_URL = "key_url";
    public final static String KEY_ID = "key_id";

    long imageId;
    String imageUrl;
    MaterialDialog options;
    MaterialDialog deleteConfirm;
    OnProfilePictureChangedListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_pic, container, false);
        ButterKnife.bind(this, root);
        // displayImage reads the URL from the arguments itself, so it does not need imageUrl,
        // which is only set on the next line.
        displayImage();
        imageUrl = getArguments().getString(KEY_URL);
        imageId = getArguments().getLong(KEY_ID);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement OnProfilePictureChangedListener, or this cast throws
        // ClassCastException.
        listener = (OnProfilePictureChangedListener) getActivity();
        CGLogger.i("Displaying " + imageId);
        deleteConfirm = CGDialogs.createYesNoDialog(getActivity(), getString(R.string.delete_picture_title), getString(R.string.delete_picture_message), getString(R.string.delete_picture_button), new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // A confirmed delete reports only the picture id.
                listener.onProfilePictureRemoved(imageId);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        options = CGDialogs.createListDialog(getActivity(), new String[]{getString(R.string.dialog_set_as_current), getString(R.string.label_deletephoto)}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                // which follows the order of the label array: 0 sets the picture as current and
                // reports id and URL; 1 opens the delete confirmation instead of deleting at once.
                switch (which) {
                    case 0:
                        listener.onProfilePictureUpdated(imageId, imageUrl);
                        break;
                    case 1:
                        deleteConfirm.show();
                        break;
                }
            }
        });
        image.setLongClickable(true);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                options.show();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Chooses the largest step strictly below the screen width. For example, 1440 px gives
     * "x1200", exactly 1536 px also gives "x1200", and 720 px falls through to "x640".
     */
    private void displayImage() {
        String url = getArguments().getString(KEY_URL);
        int width = VisualOps.getScreenWidth(getActivity());
        String size;
        if (width > 1536)
            size = "x1536";
        else if (width > 1200)
            size = "x1200";
        else if (width > 1080)
            size = "x1080";
        else if (width > 768)
            size = "x768";
        else
            size = "x640";
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringOps.getCloudfrontResizeLink(url, size))).setProgressiveRenderingEnabled(true).build();
        // Passing the view's current controller lets Fresco reuse it rather than building a new
        // one from scratch.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(image.getController()).build();
        image.setController(controller);
    }
}
