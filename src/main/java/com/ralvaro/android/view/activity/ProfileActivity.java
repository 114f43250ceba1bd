/*
 * Reads the author id from the intent and compares it with the signed-in user to choose between
 * the owner's edit button and the public follow and message options. It then sets up the tabs and
 * asks the server for the profile. getProfile fills user and the shared pictures list, and
 * showProfile with its helpers draws the header from user. Each later change (a follow toggle, an
 * edit result, a picture result) updates user first and then redraws only the parts it touched.
 * Header actions open other screens or dialogs; two of them are started for a result, which
 * onActivityResult folds back in.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.ProfileTabsAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.view.dialog.FollowersDialog;
import com.ralvaro.android.view.dialog.ImageDialog;
import com.ralvaro.android.view.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import jp.eldenix.scrolling.Behavior;
import jp.eldenix.scrolling.MaterialScrollingViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's profile: header with avatar, name and follow counts, then their feeds, media and
 * favourites in tabs. The tab fragments read the user id from this activity's intent.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Intent extras: the author id (0 if absent) and whether the screen was opened from the
     * notification tray.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NOTIFICATIONTRAY = "tray";

    /**
     * Request codes that onActivityResult uses to tell the edit result from the picture result.
     */
    static final int REQUEST_EDIT = 1;
    static final int REQUEST_PICTURES = 2;

    View header;
    CircleImageView iv_avatar;
    TextView tv_name;
    TextView tv_followercount;
    TextView tv_followingcount;
    Button btn_edit;
    Button btn_follow;
    View ll_publicoptions;
    MaterialScrollingViewPager viewPager;
    SmartTabLayout tabLayout;

    /**
     * Set in onCreate and never changed. isOwnProfile chooses the header buttons and how
     * followers, followings and the avatar open.
     */
    long authorId;
    boolean isOwnProfile;
    boolean comingFromTray;

    /**
     * Null until getProfile answered; the header's buttons do nothing before that.
     */
    PFUser user;
    /**
     * Given to the tabs adapter and to ProfilePicturesActivity; getProfile clears and refills it.
     */
    ArrayList<PFMedia> pictures = new ArrayList<>();
    ProfileTabsAdapter adp_tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        CGAnalytics.getInstance().screen("Profile");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        header = findViewById(R.id.act_profile_header);
        iv_avatar = (CircleImageView) findViewById(R.id.act_profile_avatar);
        tv_name = (TextView) findViewById(R.id.act_profile_name);
        tv_followercount = (TextView) findViewById(R.id.act_profile_followercount);
        tv_followingcount = (TextView) findViewById(R.id.act_profile_followingcount);
        btn_edit = (Button) findViewById(R.id.act_profile_btn_edit);
        btn_follow = (Button) findViewById(R.id.act_profile_btn_follow);
        ll_publicoptions = findViewById(R.id.act_profile_publicoptions);
        viewPager = (MaterialScrollingViewPager) findViewById(R.id.act_profile_viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.act_profile_tablayout);

        // With no id extra, authorId is 0, and isOwnProfile then compares 0 with the current
        // user's id.
        authorId = getIntent().getLongExtra(KEY_ID, 0);
        comingFromTray = getIntent().getBooleanExtra(KEY_NOTIFICATIONTRAY, false);
        isOwnProfile = PFApplication.getInstance().getCurrentUser().getId() == authorId;

        if (isOwnProfile)
            btn_edit.setVisibility(View.VISIBLE);
        else
            ll_publicoptions.setVisibility(View.VISIBLE);

        setupListeners();
        // setupTabs needs authorId and the pictures list, and both exist by now even though the
        // list is still empty.
        setupTabs();
        getProfile();
    }

    private void setupTabs() {
        String[] titles = new String[]{getString(R.string.profile_tab_feeds),
                getString(R.string.profile_tab_medias), getString(R.string.profile_tab_favourites)};
        adp_tabs = new ProfileTabsAdapter(getSupportFragmentManager(), titles, authorId, pictures);
        viewPager.setAdapter(adp_tabs);
        // A limit of 2 with three pages keeps every tab fragment alive from any tab, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        // The header scrolls away with the list until only its tabs are left.
        viewPager.setFlexibleHeight(header.getLayoutParams().height - tabLayout.getLayoutParams().height);
        viewPager.addBehavior(header, new Behavior() {
            @Override
            protected void onScrolled(View view, int diff, int threshold) {
                // The offset is clamped between -threshold and 0. With threshold 252, offset -200
                // and diff 80, it gives max(-252, min(0, -280)) = -252, so the header stops once
                // fully hidden and never moves below where it started.
                view.setTranslationY(Math.max(-threshold, Math.min(0, view.getTranslationY() - diff)));
            }
        });
    }

    private void setupListeners() {
        // Each count and its header label share one listener, so tapping either opens the same
        // screen.
        View.OnClickListener followers = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null)
                    openFollowers();
            }
        };
        tv_followercount.setOnClickListener(followers);
        findViewById(R.id.act_profile_followerheader).setOnClickListener(followers);

        View.OnClickListener followings = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null)
                    openFollowings();
            }
        };
        tv_followingcount.setOnClickListener(followings);
        findViewById(R.id.act_profile_followingheader).setOnClickListener(followings);

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null)
                    openAvatar();
            }
        });

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loaded user goes to the editor, which sends the edited copy back under the
                // same key to onActivityResult.
                if (user != null) {
                    Intent intent = new Intent(ProfileActivity.this, EditProfileActivity.class);
                    intent.putExtra(EditProfileActivity.KEY_EDITUSER, user);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
            }
        });

        btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null)
                    toggleFollow();
            }
        });

        findViewById(R.id.act_profile_btn_sendmessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    Bundle args = new Bundle();
                    args.putLong(MessageDialog.KEY_ID, authorId);
                    args.putString(MessageDialog.KEY_NAME, user.getFullname());
                    MessageDialog dialog = new MessageDialog();
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "message");
                }
            }
        });
    }

    private void getProfile() {
        PFApi.getInstance().getProfile(authorId, new Callback() {
            @Override
            public void success(JSONObject response) {
                try {
                    // Name and avatar come from the author object, while the follower and
                    // following counts are read from separate top-level fields.
                    PFUser profile = PFUser.getSimplifiedFromJson(response.getJSONObject("author"));
                    profile.setNumFollowers(response.getInt("FOLLOWERCOUNT"));
                    profile.setNumFollowing(response.getInt("FOLLOWINGCOUNT"));

                    JSONArray jsonPictures = response.getJSONArray("pictures");
                    // Cleared and refilled in place rather than replaced, so the same list object
                    // given to the tabs adapter gets the new entries.
                    pictures.clear();
                    for (int i = 0; i < jsonPictures.length(); i++) {
                        JSONObject picture = jsonPictures.getJSONObject(i);
                        pictures.add(new PFMedia(picture.getLong("ID"), picture.getString("URL"),
                                picture.getString("PHOTOURL"), picture.getInt("MEDIATYPE")));
                    }

                    // user is set only after the whole answer has parsed, so a failed parse keeps
                    // the previous user and header.
                    user = profile;
                    showProfile();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(PFApiError error) {
            }
        });
    }

    /**
     * Redraws the whole header from user. It is called only right after user has been set, so user
     * is not null here.
     */
    final void showProfile() {
        getSupportActionBar().setTitle(user.getFullname());
        tv_name.setText(user.getFullname());
        showCounts();
        showFollowState();
        loadAvatar(user.getAvatarUrl());
    }

    private void showCounts() {
        tv_followercount.setText(String.valueOf(user.getNumFollowers()));
        tv_followingcount.setText(String.valueOf(user.getNumFollowing()));
    }

    private void showFollowState() {
        btn_follow.setText(user.isFollowed() ? R.string.following : R.string.follow);
    }

    private void loadAvatar(String url) {
        if (!StringOps.isNullorEmpty(url))
            Glide.with(this).load(url).dontAnimate().placeholder(R.drawable.profile_placeholder).into(iv_avatar);
    }

    private void toggleFollow() {
        // Flips the state and adjusts the count locally without waiting for the server. For
        // example, not followed with 10 followers becomes followed with 11, and toggling back
        // gives 10 again.
        boolean follow = !user.isFollowed();
        user.setIsFollowed(follow);
        user.setNumFollowers(user.getNumFollowers() + (follow ? 1 : -1));
        // Sent with no callback, so the header keeps the local values whatever the server answers.
        PFApi.getInstance().followAuthor(authorId, follow, null);
        showFollowState();
        showCounts();
    }

    /**
     * The owner gets the followers screen, with its own wording for an empty list; anyone else a
     * dialog.
     */
    private void openFollowers() {
        if (isOwnProfile) {
            Bundle extras = new Bundle();
            extras.putLong(FollowersActivity.KEY_ID, authorId);
            extras.putString(FollowersActivity.KEY_NAME, user.getFullname());
            extras.putBoolean(FollowersActivity.KEY_PUBLICUSER, true);
            IntentTools.changeActivityWithExtras(this, FollowersActivity.class, extras);
        } else {
            Bundle args = new Bundle();
            args.putLong(FollowersDialog.KEY_ID, authorId);
            args.putString(FollowersDialog.KEY_NAME, user.getFullname());
            FollowersDialog dialog = new FollowersDialog();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "followers");
        }
    }

    /**
     * Unlike openFollowers, every viewer gets the activity here; KEY_PUBLICUSER carries
     * isOwnProfile.
     */
    private void openFollowings() {
        Bundle extras = new Bundle();
        extras.putBoolean(FollowingsActivity.KEY_PUBLICUSER, isOwnProfile);
        extras.putLong(FollowingsActivity.KEY_ID, authorId);
        extras.putString(FollowingsActivity.KEY_NAME, user.getFullname());
        IntentTools.changeActivityWithExtras(this, FollowingsActivity.class, extras);
    }

    /**
     * The owner, when there is at least one picture, gets the picture screen for a result.
     * Otherwise the current avatar opens in a dialog, and nothing opens when there is no avatar
     * URL.
     */
    private void openAvatar() {
        if (isOwnProfile && !pictures.isEmpty()) {
            Intent intent = new Intent(this, ProfilePicturesActivity.class);
            intent.putExtra(ProfilePicturesActivity.KEY_CURRENT, user.getAvatarUrl());
            intent.putExtra(ProfilePicturesActivity.KEY_PICTURES, pictures);
            startActivityForResult(intent, REQUEST_PICTURES);
        } else if (!StringOps.isNullorEmpty(user.getAvatarUrl())) {
            Bundle args = new Bundle();
            args.putString(ImageDialog.KEY_URL, user.getAvatarUrl());
            ImageDialog dialog = new ImageDialog();
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "avatar");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        if (requestCode == REQUEST_EDIT) {
            // The edited user replaces the loaded one, and its name is drawn at once. The full
            // header is redrawn again when the getProfile call below answers.
            user = (PFUser) data.getSerializableExtra(EditProfileActivity.KEY_EDITUSER);
            getSupportActionBar().setTitle(user.getFullname());
            tv_name.setText(user.getFullname());
            // The new avatar is shown from the file it was cut to until the server's profile,
            // with the new picture list, has come.
            String localPath = data.getStringExtra(EditProfileActivity.KEY_LOCALPATH);
            if (!StringOps.isNullorEmpty(localPath))
                Glide.with(this).load(new File(localPath)).dontAnimate().into(iv_avatar);
            getProfile();
        } else if (requestCode == REQUEST_PICTURES) {
            // The picture screen's list replaces the field. The avatar is reloaded only when that
            // screen reports a change.
            pictures = (ArrayList<PFMedia>) data.getSerializableExtra(ProfilePicturesActivity.KEY_PICTURES);
            if (data.getBooleanExtra(ProfilePicturesActivity.KEY_CHANGED, false)) {
                user.setAvatarUrl(data.getStringExtra(ProfilePicturesActivity.KEY_CURRENT));
                loadAvatar(user.getAvatarUrl());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opened from a notification there may be nothing below, so BaseActivity is started instead.
     */
    @Override
    public void onBackPressed() {
        if (!comingFromTray)
            super.onBackPressed();
        else
            IntentTools.changeActivity(this, BaseActivity.class, true);
    }
}
