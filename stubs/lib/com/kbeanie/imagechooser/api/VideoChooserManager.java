// Stands in for com.kbeanie.imagechooser.api.VideoChooserManager: picks a video or records one with the camera and hands back its file.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;

public class VideoChooserManager extends MediaChooser {
    private VideoChooserListener listener;

    public VideoChooserManager(Activity activity, int type) {
        super(activity, type, Environment.DIRECTORY_MOVIES,
                type == ChooserType.REQUEST_CAPTURE_VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : null, "video/*", ".mp4");
    }

    public void setVideoChooserListener(VideoChooserListener listener) {
        this.listener = listener;
    }

    @Override
    void chosen(String path) {
        listener.onVideoChosen(new ChosenVideo(path));
    }

    @Override
    void error(String reason) {
        listener.onError(reason);
    }
}
