// Stands in for net.steamcrafted.loadtoast.LoadToast: a small bar at the top of the activity with a spinner and a text, that ends with a tick or a cross and then goes away.
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadToast {
    private static final long SHOW_RESULT_MS = 1500;

    private final ViewGroup root;
    private final LinearLayout bar;
    private final ProgressBar spinner;
    private final TextView text;

    public LoadToast(Context context) {
        root = ((Activity) context).findViewById(android.R.id.content);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);

        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, 2 * pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(3 * pad);
        bar.setBackground(background);
        bar.setElevation(pad / 2f);

        spinner = new ProgressBar(context);
        int side = Math.round(24 * density);
        bar.addView(spinner, new LinearLayout.LayoutParams(side, side));
        text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(pad, 0, 0, 0);
        bar.addView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }

    public void show() {
        if (bar.getParent() != null) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = bar.getPaddingTop() * 3;
        root.addView(bar, lp);
    }

    public void success() {
        finish("\u2713", 0xFF4CAF50);
    }

    public void error() {
        finish("\u2717", 0xFFF44336);
    }

    /**
     * Ends by putting a tick or cross in front of the text and recolouring the text. The library
     * instead animates a drawn check or cross where the spinner was.
     */
    private void finish(String mark, int color) {
        spinner.setVisibility(View.GONE);
        text.setText(mark + " " + text.getText());
        text.setTextColor(color);
        bar.postDelayed(() -> root.removeView(bar), SHOW_RESULT_MS);
    }
}
