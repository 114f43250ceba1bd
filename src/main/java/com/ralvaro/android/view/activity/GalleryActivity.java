/*
 * Shows a swipeable gallery of images or media items, with a row of thumbnail tabs kept in step
 * with the pager. onCreate binds the views, installs the thumbnail tab provider, then reads the
 * intent. It takes a list of image URLs under KEY_IMAGES, otherwise a serialized list of media
 * under KEY_MEDIAS, and sets imageOnly to match. The chosen list feeds both the pager's adapter
 * and the tab provider, which reads it by position, and an optional KEY_INDEX picks the starting
 * page.
 */
package com.ralvaro.android.view.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.gallery.SlidingGalleryAdapter;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;

import android.net.Uri;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    @Bind(R.id.viewpager_gallery)
    ViewPager viewPager;

    @Bind(R.id.root_container)
    RelativeLayout rootView;

    @Bind(R.id.tabs)
    SmartTabLayout tabLayout;

    public static final String KEY_IMAGES = "images";
    public static final String KEY_MEDIAS = "medias";
    public static final String KEY_INDEX = "index";

    ArrayList<String> list_images;
    ArrayList<PFMedia> list_medias;

    SlidingGalleryAdapter adapter;

    int index = 0;
    /**
     * Picks which list the tab provider reads; it is false only when the media list was supplied.
     */
    boolean imageOnly = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same transition pair as in onCreate is applied as the activity closes, so the
        // gallery fades out.
        overridePendingTransition(R.anim.anim_no_change, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        overridePendingTransition(R.anim.anim_no_change, R.anim.fade_out);

        ButterKnife.bind(this);

        // The provider is only stored here; it runs later, when setViewPager builds the tabs, by
        // which time the list and imageOnly are set.
        setup(tabLayout);

        Bundle extras = getIntent().getExtras();
        if(extras.containsKey(KEY_IMAGES)) {
            list_images = getIntent().getStringArrayListExtra(KEY_IMAGES);
            adapter = new SlidingGalleryAdapter(getSupportFragmentManager(), list_images);
        } else {
            list_medias = (ArrayList) getIntent().getSerializableExtra(KEY_MEDIAS);
            adapter = new SlidingGalleryAdapter(getSupportFragmentManager(), list_medias, 1);
            imageOnly = false;
        }
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        if(extras.containsKey(KEY_INDEX)) {
            viewPager.setCurrentItem(extras.getInt(KEY_INDEX));
        }
    }

    /**
     * Set up thumbnail tabs
     * @param tabs  the tab layout whose tabs show a thumbnail of each gallery item
     */
    public void setup(final SmartTabLayout tabs) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        tabs.setCustomTabView(new SmartTabLayout.TabProvider()
        {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                CGLogger.i("Position is "+position);
                SimpleDraweeView imageView = (SimpleDraweeView) inflater.inflate(R.layout.tab_icon, container, false);
                // Each thumbnail asks for a resized copy with the "x128" size argument, taken from
                // the image URL or from the media item's thumbnail.
                if(imageOnly)
                    imageView.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(list_images.get(position), "x128")));
                else
                    imageView.setImageURI(Uri.parse((StringOps.getCloudfrontResizeLink(list_medias.get(position).getThumbnail(), "x128"))));
                return imageView;
            }
        });
    }
}
