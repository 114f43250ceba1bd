// Stands in for fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment: a (platform) DialogFragment that covers its activity with a blurred copy of it while shown.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BlurDialogFragment extends DialogFragment {
    private static final int DOWN_SCALE = 8;

    private ImageView blurView;

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        if (blurView != null || decor.getWidth() == 0 || decor.getHeight() == 0) return;
        // The screen drawn at an eighth of its size and stretched back with filtering is the blur.
        Bitmap small = Bitmap.createBitmap(decor.getWidth() / DOWN_SCALE + 1, decor.getHeight() / DOWN_SCALE + 1,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        decor.draw(canvas);
        blurView = new ImageView(getActivity());
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.setImageBitmap(small);
        decor.addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (blurView != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
            blurView = null;
        }
    }
}
