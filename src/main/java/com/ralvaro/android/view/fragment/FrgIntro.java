/*
 * Builds one slide of the introduction from four values kept in the fragment's argument bundle.
 * newInstance stores them under the fixed keys, and onCreateView reads them back when it inflates
 * the layout. Because they live in the arguments rather than in fields, the framework hands them
 * back when it recreates the fragment.
 */
package com.ralvaro.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvaro.android.R;

/**
 * One slide of the introduction: an image over a title and a description, on a solid colour.
 */
public class FrgIntro extends Fragment {
    /**
     * Shared by newInstance and onCreateView; renaming a key on only one side makes the view read
     * 0 or null.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_DRAWABLE = "drawable";
    private static final String KEY_COLOR = "color";

    public static FrgIntro newInstance(String title, String description, int drawable, int color) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCRIPTION, description);
        args.putInt(KEY_DRAWABLE, drawable);
        args.putInt(KEY_COLOR, color);

        FrgIntro fragment = new FrgIntro();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_intro, container, false);
        Bundle args = getArguments();

        // color is a colour value, not a resource id, since setBackgroundColor takes it as is; the
        // bundle is read without a null check, so the fragment must come from newInstance.
        root.setBackgroundColor(args.getInt(KEY_COLOR));
        ((ImageView) root.findViewById(R.id.frg_intro_image)).setImageResource(args.getInt(KEY_DRAWABLE));
        ((TextView) root.findViewById(R.id.frg_intro_title)).setText(args.getString(KEY_TITLE));
        ((TextView) root.findViewById(R.id.frg_intro_description)).setText(args.getString(KEY_DESCRIPTION));
        return root;
    }
}
