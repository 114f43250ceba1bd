/*
 * Runs the first step of composing a feed post inside CreateFeedActivity: the user writes text,
 * picks photos and chooses a category. As the text changes, the fragment updates a
 * remaining-character count and colours hashtags. The add button opens SelectionGalleryActivity
 * with the current selection, and its result replaces that selection and redraws the thumbnail
 * row. On next, the text, chosen media and category are written into the parent's shared feedItem
 * before the activity switches to FrgCreateStepB.
 */
package com.ralvaro.android.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apradanas.simplelinkabletext.Link;
import com.bumptech.glide.Glide;
import com.ralvaro.android.R;
import com.ralvaro.android.model.PFCategory;
import com.ralvaro.android.model.PFGalleryItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.VisualOps;
import com.ralvaro.android.view.activity.CreateFeedActivity;
import com.ralvaro.android.view.activity.SelectionGalleryActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FrgCreateStepA extends Fragment {

    /**
     * Set in onActivityCreated, which runs before onResume and before any click, so later uses
     * find it set.
     */
    CreateFeedActivity parentActivity;
    Context mCtx;

    /**
     * Request code that onActivityResult matches to recognise the gallery's reply.
     */
    public static final int MEDIA_ACTION = 411;
    /**
     * Current photo selection; it starts empty, is sent to the gallery and is replaced by what the
     * gallery returns.
     */
    ArrayList<PFGalleryItem> selectedGalleryItems;

    int colorOrange;

    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_charCount)
    TextView tv_charCount;
    @Bind(R.id.ll_thumbnails)
    LinearLayout ll_thumbnails;
    @Bind(R.id.spinner)
    Spinner mSpinner;

    public static final String TAG = "FrgCreateStepA";

    @Override
    public void onResume() {
        super.onResume();

        // Registers this step as the parent's current content fragment each time it returns to the
        // foreground.
        parentActivity.mContentFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_create_1, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = (CreateFeedActivity) getActivity();
        CGAnalytics.getInstance().screen("NewFeed_StepOne");

        new Link(Pattern.compile("(#\\w+)"))
                .setUnderlined(true)
                .setTextStyle(Link.TextStyle.BOLD)
                .setTextColor(ContextCompat.getColor(getActivity(), R.color.gold))
                .setClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {

                    }
                });
        mCtx = getContext();
        colorOrange = ContextCompat.getColor(mCtx, R.color.gold);

        selectedGalleryItems = new ArrayList<>();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Remaining allowance out of 300; for example, 12 characters show 288.
                tv_charCount.setText("" + (300 - s.length()));

                // Colour every hashtag in the text
                final Pattern pattern = Pattern.compile("#([^#^\\s]+)");
                // A hashtag is '#' followed by characters that are neither '#', '^' nor
                // whitespace, so "hi #a#b c" yields two spans, "#a" and "#b".
                final Matcher matcher = pattern.matcher(s);
                // The earlier colouring is dropped first, so edited or removed hashtags lose theirs.
                for (ForegroundColorSpan old : s.getSpans(0, s.length(), ForegroundColorSpan.class))
                    s.removeSpan(old);

                while (matcher.find()) {
                    // The exclusive-exclusive flag keeps text typed at a tag's edges out of its
                    // span.
                    s.setSpan(
                            new ForegroundColorSpan(colorOrange),
                            matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });

    }

    @OnClick(R.id.btn_add)
    public void addPhotoClicked() {

        Intent selectionIntent = new Intent(getContext(), SelectionGalleryActivity.class);
        selectionIntent.putExtra("selected", selectedGalleryItems);
        // The current selection travels as an extra so the gallery can open with it; the reply
        // comes back to onActivityResult under MEDIA_ACTION.
        startActivityForResult(selectionIntent, MEDIA_ACTION);

    }

    /**
     * Rebuilds the thumbnail row from scratch. It removes the old views, then adds one cropped 50
     * dp square ImageView per selected item with a 5 dp right margin, loading each thumbnail file
     * through Glide.
     */
    private void showSmallImages() {
        CGLogger.i("Showing small images, got " + selectedGalleryItems.size() + " images");

        int side = VisualOps.dpToPixel(mCtx, 50);
        int margin = VisualOps.dpToPixel(mCtx, 5);

        ll_thumbnails.removeAllViewsInLayout();

        // onActivityResult replaces a missing selection with an empty one, so this loop never
        // sees null.
        for (PFGalleryItem item : selectedGalleryItems) {
            CGLogger.i("Showing " + item.getMedia().getThumbnail());
            ImageView imgv = new ImageView(mCtx);
            imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(side, side);
            lpr.setMargins(0, 0, margin, 0);
            imgv.setLayoutParams(lpr);
            // Thumbnails are local paths, so a file scheme is prefixed; override sizes the decoded
            // image to the view's pixel side.
            Glide.with(this).load(Uri.parse("file://" + item.getMedia().getThumbnail())).centerCrop().override(side, side).into(imgv);

            ll_thumbnails.addView(imgv);
        }

        ll_thumbnails.invalidate();

        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery reply is handled, and the result code is not consulted; a reply with no
        // extras keeps the previous selection and thumbnails.
        if (requestCode == MEDIA_ACTION) {
            CGLogger.i("FrgStepA got the result");
            if (data != null && data.getExtras() != null) {
                // The cast assumes the gallery returns an ArrayList of PFGalleryItem under
                // "selected"; a missing extra gives null.
                selectedGalleryItems = (ArrayList<PFGalleryItem>) data.getExtras().getSerializable("selected");
                if (selectedGalleryItems != null) {
                    for (PFGalleryItem item : selectedGalleryItems) {
                        CGLogger.i(item.getMedia().getPath() + " is selected");
                    }
                } else {
                    CGLogger.i("Selected items null");
                    selectedGalleryItems = new ArrayList<>();
                }
                showSmallImages();
            }
            return;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_create_feed, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @OnClick(R.id.btn_next)
    public void next() {
        // Content needs at least 10 characters after trimming; for example, "  abc  " trims to 3
        // and only shows the warning. The untrimmed text is what gets stored.
        if (et_content.getText().toString().trim().length() < 10) {
            CGDialogs.createWarningDialog(getActivity(), getString(R.string.msg_create_warning_1)).show();
            return;
        }

        parentActivity.feedItem.setContent(et_content.getText().toString());
        ArrayList<PFMedia> medias = new ArrayList<PFMedia>();
        for (PFGalleryItem item: selectedGalleryItems) {
            medias.add(item.getMedia());
        }
        // The category id is the spinner position plus one, so the first entry becomes category 1,
        // and its name is the selected item read as a String.
        parentActivity.feedItem.setCategory(new PFCategory(mSpinner.getSelectedItemPosition() + 1, (String) mSpinner.getSelectedItem()));
        parentActivity.feedItem.setMedias(medias);
        parentActivity.switchFragment(new FrgCreateStepB(), "CreateStepB");
    }

    @OnClick(R.id.btn_back)
    public void back() {
        getActivity().onBackPressed();
    }
}
