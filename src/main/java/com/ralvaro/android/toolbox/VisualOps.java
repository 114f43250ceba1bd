/*
 * Static view helpers: dp to pixel conversion, screen width, memory-friendly bitmap decoding, soft
 * keyboard control, a spacer list row, and a dialog guard against finishing activities.
 */
package com.ralvaro.android.toolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.afollestad.materialdialogs.MaterialDialog;

public class VisualOps {

    public static int dpToPixel(Context context, int dp) {
        // Scales by the display density and rounds, e.g. 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Decodes the image file at path scaled down to fit inside width x height, keeping its aspect
     * ratio. Null when the file cannot be decoded.
     */
    public static Bitmap getResizedBitmap(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // First pass reads only the image size, with no pixel memory; zero or negative sizes mean
        // the file could not be read.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;

        int sample = 1;
        // Doubles the power-of-two sample while the halved image still covers the target on both
        // sides. Example: 4000x3000 into 1000x1000 gives sample 2 (4000/4 = 1000 fits but 3000/4 =
        // 750 does not), so the decode is about 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null)
            return null;

        // Continuing the example, min(1000/2000, 1000/1500) = 0.5, so the result is scaled to
        // 1000x750.
        float scale = Math.min((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        // An image already inside the bounds is returned as decoded, never scaled up.
        if (scale >= 1)
            return decoded;
        return Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                Math.round(decoded.getHeight() * scale), true);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * An empty list row heightDp tall, used as a spacer footer.
     */
    public static View createEmptyListItem(Context context, int heightDp) {
        View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                dpToPixel(context, heightDp)));
        return view;
    }

    /**
     * Shows the dialog unless the activity is already finishing, when its window is gone.
     */
    public static void showDialog(Activity activity, MaterialDialog dialog) {
        if (!activity.isFinishing())
            dialog.show();
    }
}
