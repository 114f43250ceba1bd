/*
 * Builds MaterialDialog instances that share one look. Every factory starts from getBaseBuilder,
 * then adds a title, buttons, list items or a progress bar before building. The dialogs are
 * returned without being shown, so callers call show() themselves.
 */
package com.ralvaro.android.toolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;

public class CGDialogs {

    public static MaterialDialog.Builder getBaseBuilder(Context ctx) {
        // The same OpenSans font fills both typeface slots, on a white background with black title
        // and content text.
        return new MaterialDialog.Builder(ctx)
                .typeface("OpenSans-Regular.ttf", "OpenSans-Regular.ttf")
                .backgroundColorRes(R.color.white)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK);

    }

    public static MaterialDialog createProgressDialog(Activity context, String title) {

        // Passing true makes the progress indicator indeterminate, so callers never need to set a
        // progress value.
        return getBaseBuilder(context)
                .title(title)
                .progress(true, 100)
                .build();
    }

    public static MaterialDialog createWarningDialog(Activity context, String title, String dismiss) {
        return getBaseBuilder(context)
                .title(title)
                .neutralText(dismiss)
                .build();
    }

    /**
     * Same as the three-argument version, with the dismiss label fixed to OK.
     */
    public static MaterialDialog createWarningDialog(Activity context, String title) {
        return getBaseBuilder(context)
                .title(title)
                .neutralText("OK")
                .build();
    }

    /**
     * The chosen item goes to the callback, and autoDismiss then closes the dialog.
     */
    public static MaterialDialog createListDialog(Context ctx, String title, String[] items, MaterialDialog.ListCallback callback) {
        return getBaseBuilder(ctx)
                .title(title)
                .items(items)
                .itemsCallback(callback)
                .autoDismiss(true)
                .build();
    }

    /**
     * Untitled variant of the list dialog above.
     */
    public static MaterialDialog createListDialog(Context ctx, String[] items, MaterialDialog.ListCallback callback) {
        return getBaseBuilder(ctx)
                .items(items)
                .itemsCallback(callback)
                .autoDismiss(true)
                .build();
    }


    public static MaterialDialog createYesNoDialog(Activity ctx, String title, String content, String yes, MaterialDialog.ButtonCallback callback) {

        // The cancel label comes from a string resource while the confirm label is passed in; the
        // callback receives the button presses.
        return getBaseBuilder(ctx)
                .title(title)
                .content(content)
                .negativeText(R.string.constants__cancel)
                .positiveText(yes)
                .callback(callback)
                .build();
    }
}
