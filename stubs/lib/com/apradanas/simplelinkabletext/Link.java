// Stands in for com.apradanas.simplelinkabletext.Link: the pattern and look of a clickable link in a text.
package com.apradanas.simplelinkabletext;

import java.util.regex.Pattern;

public class Link {

    public enum TextStyle {
        BOLD
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    private final Pattern pattern;
    private boolean underlined;
    private TextStyle textStyle;
    private int textColor;
    private OnClickListener clickListener;

    public Link(Pattern pattern) {
        this.pattern = pattern;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Link setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
