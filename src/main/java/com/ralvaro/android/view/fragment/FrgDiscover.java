/*
 * Shows trending authors, feed items and tags for one category at a time in a list with sticky
 * headers. A delayed fetch requests all discover data once and sorts each entry into per-category
 * buckets indexed by its CATEGORYID. It then hands the current category's items to
 * DiscoverAdapter. Picking a category in the dialog rebuilds the list from those buckets without
 * another request. The adapter reads the fragment's list_currentCategoryItems directly, so
 * refreshData swaps that shared reference and the row-click listener sees whatever list is on
 * screen.
 */
package com.ralvaro.android.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.interfaces.Discoverable;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.toolbox.VisualOps;
import com.ralvaro.android.view.activity.FeedDetailsActivity;
import com.ralvaro.android.view.activity.ProfileActivity;
import com.ralvaro.android.view.activity.TagActivity;
import com.software.shell.fab.ActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FrgDiscover extends Fragment {

    /**
     * These five fields are set by ButterKnife.bind in onCreateView, so they are null before that
     * runs.
     */
    @Bind(R.id.frgDiscover_lv_discover)
    StickyListHeadersListView lv_discover;

    @Bind(R.id.frgDiscover_rl_category)
    RelativeLayout bg_category;

    @Bind(R.id.frgDiscover_tv_category)
    TextView tv_category;

    @Bind(R.id.frgDiscover_fab_category)
    ActionButton mCategoryButton;

    @Bind(R.id.frgDiscover_pb_loading)
    ProgressBar pb_loading;

    /**
     * Category names from a string array resource; a position in this array is the category index
     * used for the buckets, the colors and the dialog.
     */
    String[] categories;

    /**
     * Background colors by category position, written as hex digits without the leading #, which
     * the dialog callback adds before Color.parseColor; position 2 becomes "#ea662c". Every
     * position the dialog can return needs an entry here.
     */
    String[] categoryColors = {
            "3398ef",
            "259ec1",
            "ea662c",
            "e13939",
            "da508d",
            "9fbc00",
            "3aad48",
            "3b63c8",
            "5f748a",
            "edb509",
            "8169ea",
            "969da6",
            "ff9211",
            "a66e7a"};

    /**
     * One bucket per category, created in onActivityCreated with categories.length entries each;
     * fetch fills them and displayCategory copies from them.
     */
    ArrayList<ArrayList<PFUser>> trendAuthors;
    ArrayList<ArrayList<PFFeedItem>> trendFeeds;
    ArrayList<ArrayList<PFTag>> trendTags;

    /**
     * Holds the most recent job from fetch or displayCategory; each call replaces it, so onDestroy
     * and onDetach cancel only the latest one.
     */
    ThreadOps mThreadOps;
    /**
     * Application context taken in onActivityCreated; used for inflating rows, toasts, typefaces,
     * the animation and starting activities.
     */
    Context mCtx;

    MaterialDialog categoryDialog;

    DiscoverAdapter adp_discover;

    /**
     * Items now shown, in author, feed, tag order; the adapter reads it through the fragment and
     * refreshData replaces the reference.
     */
    ArrayList<Discoverable> list_currentCategoryItems;
    /**
     * Built fresh by each displayCategory call, then handed to the adapter.
     */
    ArrayList<Discoverable> newList;

    /**
     * Scale animation played on the category button and on follow buttons when tapped.
     */
    Animation animScale;

    /**
     * Signed-in user, read in onActivityCreated; the adapter compares author ids with it to hide
     * the follow button on the user's own entry.
     */
    PFUser currentUser;

    /** The category on screen, picked in the dialog; fetch shows this one's buckets. */
    int currentCategory = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mThreadOps stays null until the first fetch response or category pick, hence the check.
        if(mThreadOps != null)
            mThreadOps.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mThreadOps != null)
            mThreadOps.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        CGLogger.i("onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the screen each time the hint turns true, not once per creation.
        if(isVisibleToUser) {
            CGAnalytics.getInstance().screen("Discover");
        }
    }

    boolean isVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frg_discover, container, false);
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity().getApplicationContext();
        categories = getResources().getStringArray(R.array.categories);

        // fetch's success handler indexes these buckets, so they are built here before the delayed
        // fetch is posted; N categories give N empty buckets in each of the three lists.
        trendAuthors = new ArrayList<ArrayList<PFUser>>();
        trendFeeds = new ArrayList<ArrayList<PFFeedItem>>();
        trendTags = new ArrayList<ArrayList<PFTag>>();

        currentUser = PFApplication.getInstance().getCurrentUser();

        for (int i = 0; i < categories.length; i++) {
            trendAuthors.add(new ArrayList<PFUser>());
            trendFeeds.add(new ArrayList<PFFeedItem>());
            trendTags.add(new ArrayList<PFTag>());
        }

        // Picking position pos shows the progress bar, records pos as currentCategory, recolors
        // the bar with categoryColors[pos], shows the name and rebuilds the list from the stored
        // buckets; no network request is made.
        categoryDialog = CGDialogs.createListDialog(getActivity(), getString(R.string.str_categories), categories, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int pos, CharSequence s) {
                pb_loading.setVisibility(View.VISIBLE);
                currentCategory = pos;
                bg_category.setBackgroundColor(Color.parseColor("#" + categoryColors[pos]));
                tv_category.setText(categories[pos]);
                displayCategory(pos);
            }
        });

        // Matches the default currentCategory of 0 until the user picks another category.
        tv_category.setText(categories[0]);

        mCategoryButton.setHideAnimation(ActionButton.Animations.ROLL_FROM_RIGHT);
        mCategoryButton.setShowAnimation(ActionButton.Animations.ROLL_TO_RIGHT);

        animScale = AnimationUtils.loadAnimation(mCtx, R.anim.scale);

        // The false argument makes the footer non-selectable, so it adds blank space after the
        // last row without taking clicks.
        lv_discover.addFooterView(VisualOps.createEmptyListItem(mCtx, 50),null,false);
        // list_currentCategoryItems is set before setAdapter, so getCount never reads a null list.
        adp_discover = new DiscoverAdapter(this);
        list_currentCategoryItems = new ArrayList<Discoverable>();
        lv_discover.setAdapter(adp_discover);

        // The Handler is created on the main thread, so fetch runs there 1000 ms later, after the
        // buckets and the adapter above are ready.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {
                fetch();
            }

        }, 1000);

    }

    @OnClick(R.id.frgDiscover_fab_category)
    public void fabClicked() {
        // Bound to the button by the generated ViewBinder; it plays the scale animation, then
        // opens the dialog built in onActivityCreated.
        mCategoryButton.startAnimation(animScale);
        categoryDialog.show();
    }

    public void scrollToTop() {
        lv_discover.smoothScrollToPosition(0);
    }

    /**
     * Requests discover data, passing -1, then fills the buckets and shows the category on screen.
     * On failure the progress bar hides, the list stays empty and the user is told.
     */
    public void fetch() {

        // The success handler replaces mThreadOps and gives it two runnables: the first parses the
        // response into buckets, and the second, which touches views, shows the result.
        PFApi.getInstance().getDiscover(-1,new Callback(){

            @Override
            public void success(final JSONObject response) {

                mThreadOps = new ThreadOps();
                mThreadOps.run(
                        null,

                        new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // All three arrays are read before any loop, so a missing key
                                    // throws JSONException before any bucket is filled and the
                                    // list stays empty.
                                    JSONArray tagsArray = response.getJSONArray("tags");
                                    JSONArray feedsArray = response.getJSONArray("feeds");
                                    JSONArray authorsArray = response.getJSONArray("authors");

                                    // CATEGORYID picks the bucket directly, so it must lie between
                                    // 0 and categories.length - 1; an author with CATEGORYID 3
                                    // goes into trendAuthors.get(3). An index outside that range
                                    // throws IndexOutOfBoundsException, which the JSONException
                                    // catch does not cover.
                                    for(int i = 0; i < authorsArray.length(); i++) {
                                        JSONObject currentAuthor = authorsArray.getJSONObject(i);
                                        PFUser author = PFUser.getSimplifiedFromJson(currentAuthor);
                                        trendAuthors.get(currentAuthor.getInt("CATEGORYID")).add(author);
                                    }

                                    for(int i = 0; i < feedsArray.length(); i++) {
                                        JSONObject currentFeed = feedsArray.getJSONObject(i);
                                        PFFeedItem feed = PFFeedItem.fromJson(currentFeed,mCtx);
                                        trendFeeds.get(currentFeed.getInt("CATEGORYID")).add(feed);
                                    }

                                    for(int i = 0; i < tagsArray.length(); i++) {
                                        JSONObject currentTag = tagsArray.getJSONObject(i);
                                        // ISFOLLOWING counts as followed only when it equals 1; 0
                                        // or any other value gives false.
                                        PFTag tag = new PFTag(currentTag.getLong("ID"),currentTag.getString("NAME"),(currentTag.getInt("ISFOLLOWING") == 1));
                                        trendTags.get(currentTag.getInt("CATEGORYID")).add(tag);
                                    }

                                    // Only the category on screen at parse time is copied into the
                                    // list, while the buckets keep every category for later picks.
                                    // addAll appends in the order authors, feeds, tags, and the
                                    // sticky headers need that order to form one section per type.
                                    list_currentCategoryItems.addAll(trendAuthors.get(currentCategory));
                                    list_currentCategoryItems.addAll(trendFeeds.get(currentCategory));
                                    list_currentCategoryItems.addAll(trendTags.get(currentCategory));

                                } catch (JSONException e) {
                                    // A parse error partway through leaves the earlier entries in
                                    // their buckets but skips the copy above, so the list shows
                                    // nothing.
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {

                                // Passes the same list object back in, so refreshData only
                                // notifies the adapter of its new contents.
                                adp_discover.refreshData(list_currentCategoryItems);
                                // The listener is set only once data arrives, so a row tap before
                                // the first load does nothing.
                                lv_discover.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                        CGLogger.i("Clicked on position " + pos);
                                        // Reads the field at tap time, so after a category switch
                                        // it indexes the list now shown.
                                        Discoverable selectedObject = list_currentCategoryItems.get(pos);
                                        // Author rows have no case here; their profile opens
                                        // through the name and avatar listeners set in getView.
                                        switch (selectedObject.getDiscoverableType()) {

                                            case DiscoverAdapter.DISCOVERY_TAG:
                                                PFTag tag = (PFTag)selectedObject;
                                                Bundle tagData = new Bundle();
                                                tagData.putSerializable("tag", tag);
                                                IntentTools.changeActivityWithExtras(mCtx, TagActivity.class, tagData);
                                                break;

                                            case DiscoverAdapter.DISCOVERY_ITEM:
                                                PFFeedItem feed = (PFFeedItem) selectedObject;
                                                Bundle data = new Bundle();
                                                data.putLong("feedId", feed.getId());
                                                IntentTools.changeActivityWithExtras(mCtx,FeedDetailsActivity.class,data);
                                                break;
                                        }
                                    }
                                });

                                pb_loading.setVisibility(View.GONE);

                            }
                        }
                );
            }

            @Override
            public void failure(PFApiError error) {
                // The buckets stay empty, and a later category pick shows an empty list because
                // displayCategory never requests data.
                pb_loading.setVisibility(View.GONE);
                Toast.makeText(mCtx, R.string.error_retry, Toast.LENGTH_SHORT).show();
            }
        });

    }

    final void displayCategory(final int pos) {

        // A new list each time, so the adapter switches to it instead of adding to the rows
        // already shown; picking category 5 yields the authors, feeds and tags of bucket 5 only.
        newList = new ArrayList<Discoverable>();
        mThreadOps = new ThreadOps();
        mThreadOps.run(
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        newList.addAll(trendAuthors.get(pos));
                        newList.addAll(trendFeeds.get(pos));
                        newList.addAll(trendTags.get(pos));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                        pb_loading.setVisibility(View.GONE);
                        adp_discover.refreshData(newList);
                        // Starts the new category at its first row.
                        lv_discover.smoothScrollToPosition(0);


                    }
                }
        );

    }

    /**
     * Inner adapter that also keeps an explicit fragment reference; it reads
     * list_currentCategoryItems, mCtx, animScale and currentUser from that fragment.
     */
    class DiscoverAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * These values serve as the types returned by getDiscoverableType, as the view types (0 to
         * 2, matching getViewTypeCount of 3) and as the header ids.
         */
        public static final int DISCOVERY_TAG = 2;
        public static final int DISCOVERY_ITEM = 1;
        public static final int DISCOVERY_AUTHOR = 0;

        final FrgDiscover fragment;

        DiscoverAdapter(FrgDiscover mFragment) {
            fragment = mFragment;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            // The header depends only on the row's type, so consecutive rows of one type share one
            // header.
            int discoverableType = getItemViewType(position);
            View v = convertView;

            if(v == null) {

                v = LayoutInflater.from(fragment.mCtx).inflate(R.layout.lv_festival_header,parent,false);

            }

            TextView tv_headerText = (TextView)v.findViewById(R.id.lvFestivalHeader_tv_headerText);
            // Stays empty for a type outside the three constants.
            String headerText = "";
            switch(discoverableType) {
                case DISCOVERY_ITEM:
                    headerText = getString(R.string.str_discover_item);
                    break;
                case DISCOVERY_AUTHOR:
                    headerText = getString(R.string.str_discover_author);
                    break;
                case DISCOVERY_TAG:
                    headerText = getString(R.string.str_discover_tag);
                    break;
            }

            tv_headerText.setText(headerText);
            TypefaceOps.setTypeface(TypefaceOps.REGULAR, fragment.mCtx, tv_headerText);
            return v;
        }

        public void refreshData(final ArrayList<Discoverable> data) {
            // Keeps the caller's list by reference, so later changes to that list appear after the
            // next notify.
            fragment.list_currentCategoryItems = data;
            this.notifyDataSetChanged();
        }

        @Override
        public long getHeaderId(int position) {
            // Using the type as the header id groups rows only because the list is ordered
            // authors, feeds, tags; an interleaved order would repeat headers.
            return getItemViewType(position);
        }

        @Override
        public int getCount() {
            return fragment.list_currentCategoryItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.list_currentCategoryItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each item supplies its own type, which must be 0, 1 or 2 to fit getViewTypeCount.
            Discoverable currentObject = fragment.list_currentCategoryItems.get(position);
            return currentObject.getDiscoverableType();
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int discoverableType = getItemViewType(position);
            View v = convertView;

            // Inflates only when there is no recycled row; ListView recycles views per view type,
            // so a convertView already has the layout for this type.
            if(v == null) {

                switch (discoverableType) {
                    case DISCOVERY_AUTHOR:      // AUTHOR
                        v = LayoutInflater.from(fragment.mCtx).inflate(R.layout.lv_discover_author,parent,false);
                        break;
                    case DISCOVERY_ITEM:            // ITEM
                        v = LayoutInflater.from(fragment.mCtx).inflate(R.layout.lv_discover_item,parent,false);
                        break;
                    case DISCOVERY_TAG:        // TAG
                        v = LayoutInflater.from(fragment.mCtx).inflate(R.layout.lv_discover_tag,parent,false);
                        break;
                }

            }

            final Discoverable currentObject = (Discoverable)getItem(position);

            switch(discoverableType) {
                case DISCOVERY_AUTHOR:
                    final PFUser author = (PFUser)currentObject;
                    TextView tv_name = (TextView)v.findViewById(R.id.lvDiscoverAuthor_tv_name);
                    SimpleDraweeView iv_avatar = (SimpleDraweeView)v.findViewById(R.id.lvDiscoverAuthor_iv_avatar);
                    final ImageButton btn_follow = (ImageButton)v.findViewById(R.id.lvDiscoverAuthor_ib_follow);
                    final long id = author.getId();
                    final View.OnClickListener profile = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putLong("id", id);
                            IntentTools.changeActivityWithExtras(v.getContext(), ProfileActivity.class, data);
                        }
                    };

                    tv_name.setText(author.getFullname());
                    // The avatar is set only when a URL is present, using the resize helper with
                    // the "x128" size.
                    if(!StringOps.isNullorEmpty(author.getAvatarUrl())) {
                        iv_avatar.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(author.getAvatarUrl(), "x128")));
                    }

                    tv_name.setOnClickListener(profile);
                    iv_avatar.setOnClickListener(profile);

                    // The icon is set from the current state on every bind because the row may be
                    // recycled from another author.
                    if(author.isFollowed()) {
                        btn_follow.setImageResource(R.drawable.follow_button_followed);
                    } else {
                        btn_follow.setImageResource(R.drawable.follow_button_follow);
                    }

                    // The follow button is hidden on the signed-in user's own entry and shown
                    // again on any other author's row.
                    if(author.getId() != fragment.currentUser.getId()) {
                        btn_follow.setVisibility(View.VISIBLE);
                        btn_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.startAnimation(fragment.animScale);
                                ImageButton ib = (ImageButton)v;
                                // The local state and icon flip first, then the request sends the
                                // new state; tapping a followed author sets isFollowed false and
                                // sends false.
                                author.setIsFollowed(!author.isFollowed());
                                if(author.isFollowed()) {
                                    ib.setImageResource(R.drawable.follow_button_followed);
                                } else {
                                    ib.setImageResource(R.drawable.follow_button_follow);
                                }
                                // Sync the follow state with the server
                                PFApi.getInstance().followAuthor(author.getId(), author.isFollowed(), null);
                            }
                        });
                    } else {
                        btn_follow.setVisibility(View.GONE);
                    }
                    TypefaceOps.setTypeface(TypefaceOps.REGULAR,fragment.mCtx,tv_name);
                    break;

                case DISCOVERY_ITEM:
                    final PFFeedItem feedItem = (PFFeedItem)currentObject;
                    TextView tv_itemText = (TextView)v.findViewById(R.id.lvDiscoverItem_tv_text);
                    TextView tv_itemAuthorName = (TextView)v.findViewById(R.id.lvDiscoverItem_tv_authorName);
                    SimpleDraweeView iv_itemCover = (SimpleDraweeView)v.findViewById(R.id.lvDiscoverItem_iv_cover);
                    SimpleDraweeView iv_itemAuthor = (SimpleDraweeView)v.findViewById(R.id.lvDiscoverItem_iv_authorAvatar);
                    ImageView iv_multiplex = (ImageView)v.findViewById(R.id.lvDiscoverItem_iv_multiplex);
                    TextView tv_itemTime = (TextView)v.findViewById(R.id.lvDiscoverItem_tv_time);

                    tv_itemText.setText(feedItem.getContent());
                    tv_itemTime.setText(feedItem.getTimeAgoText());
                    tv_itemAuthorName.setText(feedItem.getAuthor().getFullname());

                    if(!StringOps.isNullorEmpty(feedItem.getAuthor().getAvatarUrl()))
                        iv_itemAuthor.setImageURI(Uri.parse(StringOps.getCloudfrontResizeLink(feedItem.getAuthor().getAvatarUrl(), "x64")));
                    // feedType above 0 shows the cover, and 2 also shows the multiplex icon, so 0
                    // shows neither, 1 the cover only and 2 both.
                    if(feedItem.getFeedType() > 0) {
                        iv_itemCover.setVisibility(View.VISIBLE);
                        iv_itemCover.setImageURI(Uri.parse(feedItem.getFeedCoverUrl()));
                    } else {
                        iv_itemCover.setVisibility(View.GONE);
                    }
                    // Reset first, because a recycled row may still show it from a type-2 item.
                    iv_multiplex.setVisibility(View.GONE);
                    if(feedItem.getFeedType() == 2) {
                        iv_multiplex.setVisibility(View.VISIBLE);
                    }
                    // The author id is copied into a final local so the anonymous listener can
                    // capture this row's author.
                    final long aid = feedItem.getAuthor().getId();

                    View.OnClickListener go_to_profile = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putLong("id", aid);
                            IntentTools.changeActivityWithExtras(v.getContext(), ProfileActivity.class, data);
                        }
                    };

                    tv_itemAuthorName.setOnClickListener(go_to_profile);
                    iv_itemAuthor.setOnClickListener(go_to_profile);

                    TypefaceOps.setTypeface(TypefaceOps.REGULAR,fragment.mCtx,tv_itemText,tv_itemAuthorName);
                    TypefaceOps.setTypeface(TypefaceOps.LIGHT,fragment.mCtx,tv_itemTime);
                    break;

                case DISCOVERY_TAG:
                    final PFTag tag = (PFTag)currentObject;
                    TextView tv_tag = (TextView)v.findViewById(R.id.lvDiscoverTag_tv_tag);
                    final ImageButton btn_followTag = (ImageButton)v.findViewById(R.id.lvDiscoverTag_ib_follow);

                    tv_tag.setText(tag.getName());

                    TypefaceOps.setTypeface(TypefaceOps.REGULAR,fragment.mCtx,tv_tag);

                    // The state is set on every bind for the same recycling reason as the author
                    // follow button.
                    if(tag.isFollowed()) {
                        btn_followTag.setImageResource(R.drawable.follow_button_followed);
                    } else {
                        btn_followTag.setImageResource(R.drawable.follow_button_follow);
                    }

                    btn_followTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.startAnimation(fragment.animScale);
                            ImageButton ibfollowTag = (ImageButton) v;
                            // Same pattern as authors: flip the local state and icon, then send
                            // the new state through followTag.
                            tag.setFollowed(!tag.isFollowed());
                            if (tag.isFollowed()) {
                                ibfollowTag.setImageResource(R.drawable.follow_button_followed);
                            } else {
                                ibfollowTag.setImageResource(R.drawable.follow_button_follow);
                            }
                            PFApi.getInstance().followTag(tag.getId(),tag.isFollowed(),null);
                        }
                    });
                    // Tapping the tag name opens the tag screen with the PFTag itself as a
                    // Serializable extra, as a row tap does in fetch.
                    tv_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putSerializable("tag", tag);
                            IntentTools.changeActivityWithExtras(fragment.mCtx, TagActivity.class, data);
                        }
                    });
                    break;
            }

            return v;


        }
    }
}
