// Stands in for com.kbeanie.imagechooser.api.VideoChooserListener.
package com.kbeanie.imagechooser.api;

public interface VideoChooserListener {
    void onVideoChosen(ChosenVideo video);

    void onError(String reason);
}
