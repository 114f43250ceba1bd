/*
 * Shows the followers of the author whose id arrives in the launching intent's extras. onCreate
 * reads the id, name and public-user flag, sets the header and calls getFollowers. On success, the
 * first runnable given to ThreadOps parses the "authors" array into list_followers and builds
 * adp_followers, and the second runnable attaches the adapter and handles the empty case. Item
 * clicks open ProfileActivity with the tapped follower's id, read from list_followers by position.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.AuthorAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FollowersActivity extends Activity {
    /**
     * Callers put the author id under KEY_ID as a long, the display name under KEY_NAME as a
     * string, and the public flag under KEY_PUBLICUSER as a boolean.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_PUBLICUSER = "key_publicuser";
    @Bind(R.id.lv_followers)
            ListView lv_followers;
    @Bind(R.id.tv_nocontent)
            TextView tv_nocontent;

    @Bind(R.id.tv_header)
    TextView tv_header;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
 String name;
    long authorId;
    AuthorAdapter adp_followers;
    ArrayList<PFUser> list_followers;
    /**
     * Decides only which empty-list message is shown.
     */
    boolean isPublicUser;
    Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_followers);
        overridePendingTransition(R.anim.in_bl, R.anim.out_br);
        ButterKnife.bind(this);
        CGAnalytics.getInstance().screen("Followers");

        mCtx = this;
        // Bundle.getLong returns 0 when the key is absent, so a launch without KEY_ID requests
        // followers for id 0.
        authorId = getIntent().getExtras().getLong(KEY_ID);
        name = getIntent().getExtras().getString(KEY_NAME);
        isPublicUser = getIntent().getExtras().getBoolean(KEY_PUBLICUSER);
        // The name is trimmed before the label is appended, so " abc " becomes "abc" followed by a
        // space and the followers string.
        tv_header.setText(name.trim()+" "+getString(R.string.followers));
        TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, tv_header, tv_nocontent);
        // getFollowers has already replaced list_followers with a new empty list before this
        // listener is set, so taps read the list the request fills.
        getFollowers();



        // The same listener is set again after parsing; both open the profile of the follower at
        // the tapped position.
        lv_followers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();
                extras.putLong("id", list_followers.get(position).getId());
                IntentTools.changeActivityWithExtras(mCtx,ProfileActivity.class,extras);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_bl, R.anim.out_br);


    }

    /**
     * Routed through onBackPressed so the dismiss view plays the same exit animation as the back
     * key.
     */
    @OnClick(R.id.b_dismiss)
    public void dismissClicked(){
        onBackPressed();
    }

    private void getFollowers() {
         // A fresh list per call means results are never appended to those of an earlier call.
         list_followers = new ArrayList<>();



        PFApi.getInstance().getFollowers(authorId, new Callback() {
            @Override
            public void success(final JSONObject data) {
                // first parse the followers, then show them in the list
                new ThreadOps().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing "authors" key or a bad entry throws JSONException, which
                            // is caught. Followers added before the failure stay in the list, but
                            // adp_followers is not built in that run.
                            JSONArray jsonFollowers = data.getJSONArray("authors");
                            for (int i = 0; i < jsonFollowers.length(); i++) {
                                PFUser follower = PFUser.getSimplifiedFromJson(jsonFollowers.getJSONObject(i));
                                // Entries that getSimplifiedFromJson turns into null are skipped.
                                // For example, 5 entries with one null give 4 rows. List positions
                                // still match the rows, because the adapter is built from this
                                // same list.
                                if (follower != null) {
                                    list_followers.add(follower);
                                }

                            }
                            lv_followers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    PFUser follower = list_followers.get(position);
                                    Bundle extras = new Bundle();
                                    extras.putLong("id", follower.getId());
                                    IntentTools.changeActivityWithExtras(mCtx, ProfileActivity.class, extras);

                                }
                            });
                            adp_followers = new AuthorAdapter(mCtx,list_followers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Runs after parsing. It hides the progress bar, and when no followers
                        // were added it shows a message chosen by isPublicUser.
                        lv_followers.setAdapter(adp_followers);
                        pb_loading.setVisibility(View.GONE);
                        if (list_followers.size() == 0) {
                            tv_nocontent.setVisibility(View.VISIBLE);
                            if(isPublicUser){
                                tv_nocontent.setText(getString(R.string.no_public_users_following));
                            }else {
                                tv_nocontent.setText(getString(R.string.no_users_following));
                            }
                        }

                    }
                });

            }

            // On failure the progress bar is hidden and the retry message is shown instead.
            @Override
            public void failure(PFApiError error) {
                pb_loading.setVisibility(View.GONE);
                tv_nocontent.setText(getString(R.string.error_retry));
                tv_nocontent.setVisibility(View.VISIBLE);
            }
        });
    }

}
