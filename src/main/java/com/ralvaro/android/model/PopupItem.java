package com.ralvaro.android.model;

/**
 * A row of a popup or settings list: its text and an icon, either a drawable resource (type 0)
 * or an image URL (type 1).
 */
public class PopupItem {
    String text;
    /**
     * Tells the list which icon field to read: drawable for 0, image for 1.
     */
    int type;
    int drawable;
    String image;

    /**
     * Rows built here are always type 0, with a null image.
     */
    public PopupItem(String text, int drawable) {
        this.text = text;
        this.drawable = drawable;
        this.type = 0;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getImage() {
        return image;
    }
}
