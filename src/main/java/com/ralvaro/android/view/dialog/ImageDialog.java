/*
 * Shows a blurred, untitled dialog that loads one image from the URL passed under KEY_URL and
 * offers a collapse button that dismisses it. onCreateView inflates and binds the view, and the
 * image load starts in onActivityCreated once the activity context is available.
 */
package com.ralvaro.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvaro.android.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class ImageDialog extends BlurDialogFragment {

    public static final String KEY_URL = "key_url";
    @Bind(R.id.iv_image)
    ImageView iv_image;
    Context mCtx;
    String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_image, container, false);
        ButterKnife.bind(this, rootView);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mCtx = getActivity();
        Bundle args = getArguments();
        // A missing KEY_URL gives a null url, which is handed to Glide as it is.
        url = args.getString(KEY_URL);
        // centerCrop fills the image view and trims whatever overflows, so the picture's edges may
        // be cut off.
        Glide.with(mCtx).load(url).centerCrop().into(iv_image);
    }

    @OnClick(R.id.btn_collapse)
    public void dismissClicked() {
        dismiss();
    }

}
