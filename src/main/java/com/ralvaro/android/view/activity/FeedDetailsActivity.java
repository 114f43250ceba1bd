/*
 * Shows one feed post with its author, category, media, location path, stats, comments and an
 * actions menu, and lets the user like, comment, share and change settings on it. onCreate reads
 * the intent extras and draws any item passed in at once. fetch then asks PFApi for the full post
 * and draws it again through displayFeed, so displayFeed and the helpers it calls run up to twice.
 * feedItem is the shared state: click handlers change it locally first and then send the new state
 * to PFApi with no callback. The handlers read feedItem without a null check.
 */
package com.ralvaro.android.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.simplelistview.SimpleListView;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.CommentsAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFLocationLevel;
import com.ralvaro.android.model.PFTag;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.toolbox.VisualOps;
import com.ralvaro.android.view.dialog.LikersDialog;
import com.wefika.flowlayout.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate. KEY_ID is the post id to fetch, and KEY_ITEM is an
     * optional PFFeedItem shown before the fetch returns. KEY_NOTIFICATIONTRAY changes back
     * navigation, and KEY_DISTANCE is the distance sent with new comments.
     */
    public static final String KEY_ID = "feedId";
    public static final String KEY_ITEM = "item";
    public static final String KEY_NOTIFICATIONTRAY = "tray";
    public static final String KEY_DISTANCE = "distance";

    long feedId;

    /**
     * isDeleted hides the delete option once a delete has run in this activity; comingFromTray
     * makes onBackPressed open BaseActivity instead of going back normally.
     */
    boolean isDeleted = false;
    boolean comingFromTray = false;

    Context mCtx;
    MaterialDialog mProgressDialog;
    /**
     * Like button icons and the tap animation, loaded only when extras exist.
     */
    Drawable isLikedActive;
    Drawable isLikedPassive;
    Animation scale;

    CommentsAdapter adp_comments;

    /**
     * Distance attached to comments posted from this screen; it stays 0 unless an extra or the
     * item supplies one.
     */
    double distance = 0;

    /**
     * Hex colours without the '#', indexed in step with categories: category id n uses entry n-1,
     * so id 3 paints its label with ea662c.
     */
    private String[] categoryColors = new String[]{
            "3398ef", "259ec1", "ea662c", "e13939", "da508d",
            "9fbc00", "3aad48", "3b63c8", "5f748a", "edb509",
            "8169ea", "969da6", "ff9211", "a66e7a"};

    /**
     * Category names from R.array.feed_categories, looked up in displayFeed by category id minus
     * one.
     */
    private String[] categories;

    @Bind(R.id.tv_author) TextView tv_author;

    @Bind(R.id.iv_avatar) SimpleDraweeView iv_avatar;

    @Bind(R.id.tv_category) TextView tv_category;
    @Bind(R.id.fl_locationLevels) FlowLayout fl_locationLevels;

    @Bind(R.id.rl_mediaHolder) RelativeLayout rl_mediaHolder;
    @Bind(R.id.tv_seegallery) TextView tv_seegallery;

    @Bind(R.id.tv_likestats) TextView tv_likestats;
    @Bind(R.id.tv_commentstats) TextView tv_commentstats;

    @Bind(R.id.tv_date) TextView tv_date;
    @Bind(R.id.tv_content) TextView tv_content;

    @Bind(R.id.btn_like) Button btn_like;
    @Bind(R.id.btn_comment) Button btn_comment;
    @Bind(R.id.btn_share) Button btn_share;

    @Bind(R.id.btn_options) ImageButton btn_options;

    @Bind(R.id.tv_noComments) TextView tv_noComments;

    @Bind(R.id.lv_comments) SimpleListView lv_comments;

    @Bind(R.id.et_comment) EditText et_comment;
    @Bind(R.id.tv_seeAllComments) TextView tv_seeAllComments;

    @Bind(R.id.iv_coverImage) SimpleDraweeView iv_coverImage;
    @Bind(R.id.btn_sound) Button btn_sound;
    @Bind(R.id.btn_play) ImageButton btn_play;

    PFFeedItem feedItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_details);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        CGAnalytics.getInstance().screen("Feed details");

        categories = getResources().getStringArray(R.array.feed_categories);

        // Binding must follow setContentView, since every bound view is required and is looked up
        // in the inflated layout.
        ButterKnife.bind(this);

        mCtx = this;

        // The API client is created from the saved session id only when no instance exists yet;
        // otherwise the existing one is reused.
        if (!PFApi.isInstantiated()) {
            PFApi.init(PrefTools.getSessionId(this));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.details));

        Bundle extras = getIntent().getExtras();

        mProgressDialog = CGDialogs.createProgressDialog(this, getString(R.string.please_wait));

        // With no extras nothing is drawn or fetched, and the screen stays empty.
        if (extras != null) {
            isLikedActive = ContextCompat.getDrawable(mCtx, R.drawable.ic_feedlist_like_active);
            isLikedPassive = ContextCompat.getDrawable(mCtx, R.drawable.ic_feedlist_like_passive);
            scale = AnimationUtils.loadAnimation(mCtx, R.anim.scale);

            feedId = extras.getLong(KEY_ID);

            // The item's own distance wins when it is positive. An extra of 2.5 with an item
            // distance of 4.0 leaves 4.0, while an item distance of 0 keeps 2.5.
            if (extras.containsKey(KEY_DISTANCE))
                distance = extras.getDouble(KEY_DISTANCE, 0);

            if (extras.containsKey(KEY_ITEM)) {
                feedItem = (PFFeedItem) extras.getSerializable(KEY_ITEM);

                if (feedItem.getDistance() > 0)
                    distance = feedItem.getDistance();

                // Draws the passed item at once so the screen is filled before fetch returns;
                // because of this, fetch skips the progress dialog.
                displayFeed();
            }

            CGLogger.i("distance of feed is " + distance);

            if (extras.containsKey(KEY_NOTIFICATIONTRAY)) {
                comingFromTray = extras.getBoolean(KEY_NOTIFICATIONTRAY);
                CGAnalytics.getInstance().mixPanelEvent("NotificationFeedDetail");
            } else
                CGAnalytics.getInstance().mixPanelEvent("FeedDetail");

            TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, tv_author, tv_content, tv_category, tv_seegallery, tv_likestats, tv_commentstats, btn_like,
                    btn_comment, btn_share, et_comment, tv_noComments, tv_seeAllComments);
            TypefaceOps.setTypeface(TypefaceOps.LIGHT, mCtx, tv_date, tv_noComments);

            // fetch runs even when an item was passed, so a passed post is redrawn with the server
            // copy.
            fetch();
        }
    }

    private void fetch() {
        CGLogger.i("Getting feed details for " + feedId);

        // The progress dialog is shown only when nothing is on screen yet.
        if (feedItem == null)
            mProgressDialog.show();

        PFApi.getInstance().getFeedDetails(feedId, new Callback() {
            @Override
            public void success(final JSONObject object) {
                // ThreadOps is given a parse step and a display step; displayFeed reads the
                // feedItem that the parse step wrote.
                new ThreadOps().run(null, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only the first element of feeds is used. An empty array makes
                            // getJSONObject throw JSONException, which leaves feedItem as it was.
                            // displayFeed then redraws the passed item or, when there is none,
                            // shows the not-found dialog.
                            JSONArray jsonArray = object.getJSONArray("feeds");
                            feedItem = PFFeedItem.fromJson(jsonArray.getJSONObject(0), mCtx);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        displayFeed();
                    }
                });
            }

            @Override
            public void failure(PFApiError e) {
                // On failure a cached item stays on screen. With no cached item there is nothing
                // to show or act on, so the user is told and the screen is left.
                mProgressDialog.dismiss();
                if (feedItem == null) {
                    Toast.makeText(mCtx, getString(R.string.error_retry), Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Finds tags by searching the lowercased content for '#' plus the tag name, and spans each hit
     * from one character before the '#' to the end of the name. A tag at the very start gives a
     * start of -1, which setSpan rejects with IndexOutOfBoundsException. The catch then renders
     * the whole text with setContentStyleA instead.
     */
    private void setContent() {
        try {
            // Lowercasing is used only for matching; the spans are laid over the unchanged text,
            // so offsets found in original are applied to string directly.
            String original = feedItem.getContent().toLowerCase(new Locale("tr-TR"));
            SpannableString string = new SpannableString(feedItem.getContent());

            for (final PFTag tag : feedItem.getTags()) {
                String tagName = "#" + tag.getName().toLowerCase(new Locale("tr-TR"));
                int index = original.indexOf(tagName);

                while (index >= 0) {
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            CGLogger.i("Clicked " + tag.getId() + " id tag with name " + tag.getName());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tag", tag);

                            IntentTools.changeActivityWithExtras(FeedDetailsActivity.this, TagActivity.class, bundle);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(ds.linkColor = Color.parseColor("#e78964"));
                            ds.setUnderlineText(false);
                        }
                    };

                    string.setSpan(span, index - 1, index + tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Searching again from index + 1 finds every occurrence, including one name
                    // inside a longer one, such as #ab inside #abc.
                    index = original.indexOf(tagName, index + 1);
                }
            }

            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(string);
        } catch (IndexOutOfBoundsException e) {
            setContentStyleA();
        }
    }

    /**
     * Makes every hashtag clickable without needing the tag list. The pattern matches '#' followed
     * by one or more characters that are not '#', '^' or whitespace, so in "sea #Beach#sun" it
     * finds #Beach and #sun. A click strips the '#' and lowercases the text, then opens
     * TagActivity for each tag of the item whose trimmed, lowercased name matches. A hashtag with
     * no matching tag does nothing.
     */
    private void setContentStyleA() {
        final Locale locale = new Locale("tr-TR");
        SpannableString string = new SpannableString(feedItem.getContent());
        Matcher matcher = Pattern.compile("#([^#^\\s]+)").matcher(string);

        while (matcher.find()) {
            final String tagName = matcher.group();

            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    CGLogger.i("Clicked on tag " + tagName);
                    String clearedName = tagName.substring(1).trim().toLowerCase(locale);

                    for (PFTag tag : feedItem.getTags()) {
                        if (tag.getName().trim().toLowerCase(locale).equals(clearedName)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("tag", tag);

                            IntentTools.changeActivityWithExtras(FeedDetailsActivity.this, TagActivity.class, bundle);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor = Color.parseColor("#e78964"));
                    ds.setUnderlineText(false);
                }
            };

            // The spans use the matcher's own offsets on the same text, so they always fall inside
            // it.
            string.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(string);
    }

    /**
     * Fills every view from feedItem, for the passed item and again after fetch. With a null item
     * it shows a non-cancelable warning instead, and dismissing that warning leaves the screen.
     */
    final void displayFeed() {
        if (feedItem == null) {
            mProgressDialog.dismiss();
            MaterialDialog dialog = CGDialogs.createWarningDialog(this, getString(R.string.feed_doesnt_exist));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onBackPressed();
                }
            });
            // Because the dialog is not cancelable, the only way out is its own dismissal, which
            // triggers onBackPressed.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            //Populate fields
            setContentStyleA();

            // The media holder is hidden when the post has neither photos nor videos; otherwise
            // the cover image fills it.
            if (feedItem.getNumPhoto() == 0 && feedItem.getNumVideo() == 0)
                rl_mediaHolder.setVisibility(View.GONE);
            else {
                rl_mediaHolder.setVisibility(View.VISIBLE);
                iv_coverImage.setImageURI(Uri.parse(feedItem.getFeedCoverUrl()));
            }

            // The play button is only ever made visible here, never hidden, and its listener reads
            // the video path at click time.
            if (feedItem.getVideo() != null) {
                btn_play.setVisibility(View.VISIBLE);

                btn_play.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", feedItem.getVideo().getPath());
                        IntentTools.changeActivityWithExtras(mCtx, PlayerActivity.class, bundle);
                    }
                });
            }

            tv_author.setText(feedItem.getAuthor().getFullname());

            // Category id 0 leaves the label untouched. Ids are 1-based into categories and
            // categoryColors, so id 1 uses index 0.
            if (feedItem.getCategory().getId() != 0) {
                tv_category.setText(categories[(int) feedItem.getCategory().getId() - 1]);
                tv_category.setBackgroundColor(Color.parseColor("#" + categoryColors[(int) feedItem.getCategory().getId() - 1]));
            }

            // The gallery link is hidden for exactly one media item; 2 photos and 1 video give
            // "+3" after the see_gallery text.
            int additionalImageCount = feedItem.getNumVideo() + feedItem.getNumPhoto();

            if (additionalImageCount == 1)
                tv_seegallery.setVisibility(View.GONE);
            else {
                tv_seegallery.setVisibility(View.VISIBLE);
                tv_seegallery.setText(getString(R.string.see_gallery) + " +" + additionalImageCount);
            }

            tv_date.setText(feedItem.getTimeAgoText());

            iv_avatar.setImageURI(Uri.parse(feedItem.getFeedAvatarUrl()));

            setStatsAndLikeStatus();
            setLocationLevels();

            if (feedItem.getNumAudio() > 0)
                btn_sound.setVisibility(View.VISIBLE);

            // The comments here can be a partial list. When getNumComments exceeds the loaded
            // list, the see-all link appears, and if comment ads are enabled a native ad is loaded
            // asynchronously and set as the list footer once it arrives. Otherwise the footer is a
            // blank 20 dp item.
            if (feedItem.getComments().size() > 0) {
                tv_noComments.setVisibility(View.GONE);

                if (feedItem.getNumComments() > feedItem.getComments().size()) {
                    tv_seeAllComments.setVisibility(View.VISIBLE);

                    boolean adsEnabled = PrefTools.isAdsEnabled(PrefTools.ADS_COMMENT);
                    CGLogger.i("Feed Details adsEnabled: " + adsEnabled);

                    if (adsEnabled) {
                        final NativeAd nativeAd = new NativeAd(this, getString(R.string.ph_fbid_commentads));
                        nativeAd.setAdListener(new AdListener() {
                            // A failed ad load is ignored, and the list simply gets no footer.
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                CGLogger.i("Ad loaded " + nativeAd.getAdTitle());
                                NativeAdViewAttributes attributes = new NativeAdViewAttributes().setBackgroundColor(0xFFFFFFFF).setTitleTextColor(0xFF000000).setDescriptionTextColor(0xFF000000).setTypeface(TypefaceOps.getTypeface(TypefaceOps.REGULAR, FeedDetailsActivity.this));

                                lv_comments.setFooterView(NativeAdView.render(FeedDetailsActivity.this, nativeAd, NativeAdView.Type.HEIGHT_100, attributes));
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }
                        });
                        nativeAd.loadAd();
                    }
                } else
                    lv_comments.setFooterView(VisualOps.createEmptyListItem(mCtx, 20));

                // The adapter is attached to the list only when there are comments. With none it
                // is created unattached, and sendComment attaches it when the first comment is
                // added.
                adp_comments = new CommentsAdapter(this, feedItem.getComments());
                lv_comments.setAdapter(adp_comments);
            } else
                adp_comments = new CommentsAdapter(this, feedItem.getComments());

            // This must come after adp_comments is created on both branches, since it calls
            // setFeedOwner on it.
            if (feedItem.getAuthor().getId() == PFApplication.getInstance().getCurrentUser().getId())
                adp_comments.setFeedOwner();

            // dismiss is wrapped because it can throw IllegalArgumentException when the dialog's
            // window is no longer attached, as when the activity is finishing.
            if (mProgressDialog.isShowing())
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Hides a stat whose count is 0 and shows it again once the count is positive.
     */
    private void setStatsAndLikeStatus() {
        if (feedItem.getNumLikes() > 0) {
            tv_likestats.setVisibility(View.VISIBLE);
            tv_likestats.setText(feedItem.getNumLikes() + " " + getString(R.string.likes));
        } else
            tv_likestats.setVisibility(View.GONE);

        // The like icon is set from isLiked on every call, so likeClicked can redraw it right
        // after toggling.
        if (feedItem.isLiked())
            btn_like.setCompoundDrawablesWithIntrinsicBounds(isLikedActive, null, null, null);
        else
            btn_like.setCompoundDrawablesWithIntrinsicBounds(isLikedPassive, null, null, null);

        if (feedItem.getNumComments() > 0) {
            tv_commentstats.setVisibility(View.VISIBLE);
            tv_commentstats.setText(feedItem.getNumComments() + " " + getString(R.string.comments));
        } else
            tv_commentstats.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_like)
    public void likeClicked() {
        btn_like.startAnimation(scale);

        feedItem.toggleLike();

        setStatsAndLikeStatus();

        PFApi.getInstance().like(feedItem.getId(), feedItem.isLiked(), null);
    }

    /**
     * The see-all link, the comment button and the comment count each open CommentsActivity with
     * the same feedId extra.
     */
    @OnClick(R.id.tv_seeAllComments)
    public void seeCommentsClicked() {
        Bundle bundle = new Bundle();
        bundle.putLong("feedId", feedItem.getId());

        IntentTools.changeActivityWithExtras(this, CommentsActivity.class, bundle);
    }

    @OnClick(R.id.btn_comment)
    public void commentClicked() {
        Bundle bundle = new Bundle();
        bundle.putLong("feedId", feedItem.getId());

        IntentTools.changeActivityWithExtras(this, CommentsActivity.class, bundle);
    }

    @OnClick(R.id.tv_commentstats)
    public void commentStatsClicked() {
        Bundle bundle = new Bundle();
        bundle.putLong("feedId", feedItem.getId());

        IntentTools.changeActivityWithExtras(this, CommentsActivity.class, bundle);
    }

    @OnClick(R.id.btn_share)
    public void shareClicked() {
        // Shares the post text together with a web link built from the item's SEO path.
        CGAnalytics.getInstance().button("feed share");
        IntentTools.shareIntent(this, feedItem.getContent(), "https://www.app-host.example" + feedItem.getSeoUrl());
    }

    @OnClick(R.id.tv_likestats)
    public void likeStatsClicked() {
        // The post id is passed to the dialog as its argument under key_id.
        LikersDialog dialog = new LikersDialog();

        Bundle bundle = new Bundle();
        bundle.putLong("key_id", feedItem.getId());
        dialog.setArguments(bundle);

        dialog.show(getFragmentManager(), "Likers");
    }

    /**
     * The gallery link and the cover image both open GalleryActivity with the item's full media
     * list.
     */
    @OnClick(R.id.tv_seegallery)
    public void seeGalleryClicked() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("medias", feedItem.getMedias());

        IntentTools.changeActivityWithExtras(this, GalleryActivity.class, bundle);
    }

    @OnClick(R.id.iv_coverImage)
    public void mainImageClicked() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("medias", feedItem.getMedias());

        IntentTools.changeActivityWithExtras(this, GalleryActivity.class, bundle);
    }

    /**
     * Builds parallel lists of labels and actions. The position which in the dialog picks
     * runnables.get(which), so every options.add must be paired with exactly one runnables.add in the
     * same order.
     */
    @OnClick(R.id.btn_options)
    public void optionsClicked() {
        // The reasons are loaded up front so the report runnable can send the chosen reason string
        // by its position in the list.
        final String[] stringArrayResource = StringOps.getStringArrayResource(mCtx, R.array.report_reasons);

        final ArrayList<String> options = new ArrayList<>();
        final ArrayList<Runnable> runnables = new ArrayList<>();

        // Reporting is offered only for posts by other users.
        if (feedItem.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId()) { //Not me
            options.add(StringOps.getStringResource(mCtx, R.string.report_feed));
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    CGDialogs.createListDialog(mCtx, StringOps.getStringResource(mCtx, R.string.select_reason),
                            stringArrayResource, new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                                    PFApi.getInstance().report(feedItem.getId(), stringArrayResource[which], null);
                                    Toast.makeText(mCtx, mCtx.getString(R.string.new_mil_noted), Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
            });
        }

        // Follow author is listed only while getAUTHORF() is 1 and the author is someone else. The
        // runnable flips 1 to 0 with (x+1)%2, so followAuthor receives false.
        if (feedItem.getAUTHORF() == 1 && feedItem.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId()) {
            options.add(StringOps.getStringResource(mCtx, R.string.follow_author) + ": " + feedItem.getAuthor().getFullname());
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    feedItem.setAUTHORF((feedItem.getAUTHORF() + 1) % 2);

                    Toast.makeText(mCtx, mCtx.getString(R.string.author_follow), Toast.LENGTH_SHORT).show();

                    PFApi.getInstance().followAuthor(feedItem.getAuthor().getId(),
                            feedItem.getAUTHORF() == 1, null);
                }
            });
        }

        // getLOCATIONF and getAllLocationLevels are read by the same index, so flag i belongs to
        // level i; each level flagged 1 gets its own option.
        final int[] locationf = feedItem.getLOCATIONF();

        for (int i = 0; i < locationf.length; i++) {
            if (locationf[i] == 1) {
                // index is a final copy of i, so each runnable keeps its own level position.
                final int index = i;

                options.add(StringOps.getStringResource(mCtx, R.string.follow_author) + ": " + feedItem.getAllLocationLevels().get(i).getName());
                runnables.add(new Runnable() {
                    @Override
                    public void run() {
                        // Flips this level's flag in locationf from 1 to 0, then sends
                        // followLocation with false for that level's id.
                        locationf[index] = (locationf[index] + 1) % 2;

                        Toast.makeText(mCtx, mCtx.getString(R.string.following_location, feedItem.getAllLocationLevels().get(index).getName()), Toast.LENGTH_SHORT).show();

                        PFApi.getInstance().followLocation(feedItem.getAllLocationLevels().get(index).getId(), false, null);
                    }
                });
            }
        }

        // The label reflects the current favourite state; the runnable toggles it and sends the
        // new state.
        options.add(feedItem.isFavourited() ? StringOps.getStringResource(mCtx, R.string.unset_favourite) : StringOps.getStringResource(mCtx, R.string.set_favourite));
        runnables.add(new Runnable() {
            @Override
            public void run() {
                feedItem.toggleFavourite();

                PFApi.getInstance().favourite(feedItem.getId(), feedItem.isFavourited(), null);
            }
        });

        options.add(mCtx.getString(R.string.hide));
        // Hide changes no local state, and the screen stays open after the request is sent.
        runnables.add(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mCtx, mCtx.getString(R.string.feed_hidden), Toast.LENGTH_SHORT).show();

                PFApi.getInstance().hideFeed(feedItem.getId(), null);
            }
        });

        // Captured before the menu opens, so turnOffNotifications receives the state as it was
        // (true when notifications were on) while the item's flag is inverted.
        final boolean notificationsEnabled = feedItem.isNotificationsEnabled();

        options.add(notificationsEnabled ? mCtx.getString(R.string.disable_notifications) : mCtx.getString(R.string.enable_notifications));
        runnables.add(new Runnable() {
            @Override
            public void run() {
                feedItem.setIsNotificationsEnabled(!feedItem.isNotificationsEnabled());
                PFApi.getInstance().turnOffNotifications(feedItem.getId(), notificationsEnabled, null);
            }
        });

        if (feedItem.getAuthor().getId() != PFApplication.getInstance().getCurrentUser().getId()) {
            // authorHidden is captured the same way, but hideAuthor is sent its negation, that is,
            // the new state.
            final boolean authorHidden = feedItem.isAuthorHidden();

            options.add(authorHidden ? mCtx.getString(R.string.author_shown) : mCtx.getString(R.string.hide_author));
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    feedItem.setIsAuthorHidden(!feedItem.isAuthorHidden());
                    PFApi.getInstance().hideAuthor(feedItem.getId(), !authorHidden, null);
                }
            });
        }

        // Delete is offered only for the user's own post, and only until one delete in this
        // activity sets isDeleted.
        if (!isDeleted && feedItem.getAuthor().getId() == PFApplication.getInstance().getCurrentUser().getId()) {
            options.add(StringOps.getStringResource(mCtx, R.string.delete));
            runnables.add(new Runnable() {
                @Override
                public void run() {
                    PFApi.getInstance().deleteFeed(feedItem.getId(), null);
                    Toast.makeText(mCtx, StringOps.getStringResource(mCtx, R.string.deleted_never_live_in_vain), Toast.LENGTH_LONG).show();
                    isDeleted = true;
                }
            });
        }

        CGDialogs.createListDialog(this, StringOps.listToArray(options), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence charSequence) {
                // which indexes runnables directly, relying on the label and runnable pairing kept
                // above.
                runnables.get(which).run();
            }
        }).show();
    }

    @OnClick(R.id.tv_author)
    public void authorClicked() {
        goToAuthorProfile();
    }

    /**
     * Posts the comment optimistically. A placeholder with id -1, the current user, the text and
     * the distance is put at the top of the list and shown before the request is sent. Null or
     * empty text does nothing.
     */
    @OnClick(R.id.btn_sendComment)
    public void sendComment() {
        String comment = et_comment.getText().toString();

        if (!StringOps.isNullorEmpty(comment)) {
            //Add dummy comment
            PFComment dummyComment = new PFComment(-1, PFApplication.getInstance().getCurrentUser(), comment, new Date());
            dummyComment.setDistance(distance);

            feedItem.getComments().add(0, dummyComment);

            adp_comments.setComments(feedItem.getComments());

            // A size of 1 means this is the first comment. The adapter, which displayFeed created
            // but did not attach, is attached now with a blank footer, and the no-comments label
            // is hidden.
            if (feedItem.getComments().size() == 1) {
                tv_noComments.setVisibility(View.GONE);
                lv_comments.setFooterView(VisualOps.createEmptyListItem(mCtx, 20));
                lv_comments.setAdapter(adp_comments);
            }

            adp_comments.notifyDataSetChanged();
            et_comment.setText("");
            VisualOps.hideKeyboard(this);

            PFApi.getInstance().comment(comment, feedItem.getId(), distance, null);
        }
    }

    @OnClick(R.id.iv_avatar)
    public void avatarClicked() {
        goToAuthorProfile();
    }

    /**
     * The avatar and the author name both lead here, opening ProfileActivity with the author's id.
     */
    private void goToAuthorProfile() {
        Bundle bundle = new Bundle();
        bundle.putLong("id", feedItem.getAuthor().getId());

        IntentTools.changeActivityWithExtras(mCtx, ProfileActivity.class, bundle);
    }

    /**
     * Draws the location path as links separated by chevrons, so three levels give level, chevron,
     * level, chevron, level. The old views are removed first because displayFeed can run twice.
     */
    private void setLocationLevels() {
        fl_locationLevels.removeAllViewsInLayout();

        for (int i = 0; i < feedItem.getLevels().size(); i++) {
            final PFLocationLevel level = feedItem.getLevels().get(i);

            TextView tv_level = new TextView(mCtx);
            tv_level.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            // The 5 dp padding and the 10 dp chevron size are converted to pixels for the device
            // density.
            int padding = VisualOps.dpToPixel(mCtx, 5);
            tv_level.setPadding(padding, padding, padding, padding);

            tv_level.setText(level.getName());
            tv_level.setTextColor(Color.parseColor("#3398ef"));

            tv_level.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Each link opens LocationDetailsActivity with its own level, captured as
                    // final for each pass of the loop.
                    bundle.putSerializable("location", level);

                    IntentTools.changeActivityWithExtras(mCtx, LocationDetailsActivity.class, bundle);
                }
            });

            fl_locationLevels.addView(tv_level);

            if (i != feedItem.getLevels().size() - 1) {
                ImageView imageView = new ImageView(mCtx);
                int iconDims = VisualOps.dpToPixel(mCtx, 10);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(iconDims, iconDims);
                params.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(params);

                imageView.setImageResource(R.drawable.icon_chevron);

                fl_locationLevels.addView(imageView);
            }
        }
    }

    /**
     * The action bar's up arrow is handled as a back press, so it follows the tray rule in
     * onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * When opened with the tray flag, back opens BaseActivity instead of the default back
     * behaviour; in both cases the slide transition is applied afterwards.
     */
    @Override
    public void onBackPressed() {
        if (!comingFromTray)
            super.onBackPressed();
        else
            IntentTools.changeActivity(this, BaseActivity.class, true);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }
}
