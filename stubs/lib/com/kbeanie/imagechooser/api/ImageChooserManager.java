// Stands in for com.kbeanie.imagechooser.api.ImageChooserManager: picks an image or takes one with the camera and hands back its file.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;

/** Thumbnails are never asked for, so shouldCreateThumbnails changes nothing. */
public class ImageChooserManager extends MediaChooser {
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int type) {
        this(activity, type, Environment.DIRECTORY_PICTURES, true);
    }

    public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
        this(activity, type, Environment.DIRECTORY_PICTURES, shouldCreateThumbnails);
    }

    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        super(activity, type, folderName,
                type == ChooserType.REQUEST_CAPTURE_PICTURE ? MediaStore.ACTION_IMAGE_CAPTURE : null, "image/*", ".jpg");
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Gives a manager made anew the capture file of the one that started the camera. */
    public void reinitialize(String path) {
        filePath = path;
    }

    @Override
    void chosen(String path) {
        listener.onImageChosen(new ChosenImage(path));
    }

    @Override
    void error(String reason) {
        listener.onError(reason);
    }
}
