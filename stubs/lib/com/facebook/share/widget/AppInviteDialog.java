// Stands in for com.facebook.share.widget.AppInviteDialog (Facebook share). Facebook is not
// rebuilt: canShow() answers as with the Facebook app present, and show() keeps the content it was
// handed, so the invite can be seen to reach Facebook.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private static AppInviteContent shown;

    private AppInviteDialog() {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        shown = content;
    }

    /** The content of the last invite shown, or null. */
    public static AppInviteContent getShownContent() {
        return shown;
    }
}
