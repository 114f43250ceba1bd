/*
 * Shows a material dialog holding a square crop view over an image loaded from a file path, and
 * returns the crop result when asked. The caller's button callback receives the positive and
 * negative presses and is expected to call getCroppedBitmap, which only works after show() has
 * assigned the crop view.
 */
package com.ralvaro.android.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.edmodo.cropper.CropImageView;
import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.VisualOps;

public class CropDialog {

    Activity activity;
    MaterialDialog dialog;
    String path;
    MaterialDialog.ButtonCallback callback;
    CropImageView cropImageView;
    Context mCtx;

    public CropDialog(Activity activity, String path, MaterialDialog.ButtonCallback callback) {
        this.activity = activity;
        this.path = path;
        this.callback = callback;
        this.mCtx = activity;
    }

    public void show() {
        // The button callback is passed through unchanged, so the caller decides what "set" and
        // "cancel" do; no dismissal or crop handling lives here.
        dialog = CGDialogs.getBaseBuilder(activity)
                .customView(R.layout.view_crop, false)
                .negativeText(activity.getString(R.string.constants__cancel))
                .positiveText(activity.getString(R.string.dialog_crop__set))
                .callback(callback)
                .build();
        dialog.show();
        // cropImageView is only assigned here, so calling getCroppedBitmap before show() throws a
        // NullPointerException.
        cropImageView = (CropImageView) dialog.findViewById(R.id.crop_imageview);
        cropImageView.setFixedAspectRatio(true);
        // The view's minimum width and height both come from the same 40dp value, converted for
        // the screen's density.
        int minSide = VisualOps.dpToPixel(mCtx, 40);
        cropImageView.setMinimumWidth(minSide);
        cropImageView.setMinimumHeight(minSide);
        cropImageView.setGuidelines(1);
        int maxSide = VisualOps.dpToPixel(activity, 140);
        int squareSide = VisualOps.dpToPixel(mCtx, 360);
        // The image is requested within a 360dp square; when loading yields null, the view is left
        // without an image and nothing tells the user.
        Bitmap bmp = VisualOps.getResizedBitmap(squareSide
                , squareSide, path);
        if(bmp != null) {
            CGLogger.i("Dimensions of bmp is "+bmp.getWidth()+", "+bmp.getHeight());
            cropImageView.setImageBitmap(bmp);
        }
    }

    public Bitmap getCroppedBitmap() {
        return cropImageView.getCroppedImage();
    }
}
