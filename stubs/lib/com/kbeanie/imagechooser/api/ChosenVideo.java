// Stands in for com.kbeanie.imagechooser.api.ChosenVideo: the file of a picked or recorded video.
package com.kbeanie.imagechooser.api;

public class ChosenVideo {
    private final String videoFilePath;

    ChosenVideo(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }
}
