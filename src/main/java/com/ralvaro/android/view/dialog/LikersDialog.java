/*
 * Shows a blurred dialog listing users who liked or disliked an item, chosen by which argument
 * keys are present. onActivityCreated reads the id and flags, picks the header and calls fetch.
 * fetch chooses one of three PFApi requests, parses the "likes" or "dislikes" array into PFUser
 * objects and fills the list, showing a no-content text when nothing was added. Both comment
 * requests share one callback, and the discussion request has its own.
 */
package com.ralvaro.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.AuthorAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikersDialog extends BlurDialogFragment {

    /**
     * KEY_COMMENT, KEY_DISLIKES and KEY_REPLIES are read with containsKey, so only their presence
     * matters and their stored values are ignored; KEY_ID is read as a long.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_COMMENT = "key_comment";
    public static final String KEY_DISLIKES = "key_dislikes";
    public static final String KEY_REPLIES = "key_replies";
    @Bind(R.id.tv_header)
    TextView tv_header;
    @Bind(R.id.tv_nocontent)
    TextView tv_nocontent;
    @Bind(R.id.lv_followers)
    ListView lv_followers;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    Context mCtx;
    long itemId;
    boolean isComment = false;
    boolean isDislikes = false;
    boolean isReplies = false;
    ArrayList<PFUser> list_likers;
    AuthorAdapter adp_likers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as FollowersDialog is inflated, so the list view keeps its followers id
        // and field name here.
        View rootView = inflater.inflate(R.layout.dialog_followers, container, false);
        ButterKnife.bind(this, rootView);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mCtx = getActivity();
        Bundle args = getArguments();
        itemId = args.getLong(KEY_ID);
        // The flags default to false and are set again from the current arguments each time the
        // activity is created.
        isComment = args.containsKey(KEY_COMMENT);
        isDislikes = args.containsKey(KEY_DISLIKES);
        isReplies = args.containsKey(KEY_REPLIES);
        TypefaceOps.setTypeface(TypefaceOps.LIGHT, mCtx, tv_header);
        // Comment without dislikes shows comment likers, and comment with dislikes shows comment
        // dislikers. Anything without KEY_COMMENT shows discussion likers, even when KEY_DISLIKES
        // or KEY_REPLIES is set; KEY_REPLIES never changes the header.
        if(isComment && !isDislikes) {
            tv_header.setText(getString(R.string.dialog_likers__comment_likers));
        } else if(isComment && isDislikes) {
            tv_header.setText(getString(R.string.dialog_likers__comment_dislikers));
        } else {
            tv_header.setText(getString(R.string.dialog_likers__discussion_likers));
        }
        fetch();
    }

    @OnClick(R.id.btn_collapse)
    public void dismissClicked() {
        dismiss();
    }

    /**
     * Each call replaces list_likers with an empty list before the request. The branch depends
     * only on isComment, and isReplies and isDislikes are consulted only inside the comment path.
     */
    public void fetch() {
        list_likers = new ArrayList<>();
        if (isComment) {
            Callback callback = new Callback() {
                @Override
                public void success(final JSONObject response) {
                    new ThreadOps().run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray arr;
                                // isDislikes switches the parsed array from "likes" to "dislikes",
                                // matching the header chosen earlier.
                                if (isDislikes) {
                                    arr = response.getJSONArray("dislikes");
                                } else {
                                    arr = response.getJSONArray("likes");
                                }
                                for (int i = 0; i < arr.length(); i++) {
                                    // Each entry must hold an "author" object; one without it
                                    // throws JSONException and ends the loop, keeping users
                                    // already added but leaving adp_likers unassigned.
                                    PFUser user = PFUser.getSimplifiedFromJson(arr.getJSONObject(i).getJSONObject("author"));
                                    if (user != null) {
                                        list_likers.add(user);
                                    }
                                }
                                adp_likers = new AuthorAdapter(mCtx, list_likers);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            pb_loading.setVisibility(View.GONE);
                            // The no-content text follows the list size, not the adapter: a
                            // response with "likes": [] leaves size 0 and the text visible.
                            if (list_likers == null || list_likers.size() == 0) {
                                tv_nocontent.setVisibility(View.VISIBLE);
                            } else {
                                tv_nocontent.setVisibility(View.GONE);
                            }
                            lv_followers.setAdapter(adp_likers);
                        }
                    });
                }

                // A failure on the comment path hides the progress bar and tells the user.
                @Override
                public void failure(PFApiError error) {
                    pb_loading.setVisibility(View.GONE);
                    Toast.makeText(mCtx, R.string.error_retry, Toast.LENGTH_SHORT).show();
                }
            };
            // Replies and top-level comments differ only in the endpoint; both feed the same
            // callback and parsing.
            if (!isReplies) {
                PFApi.getInstance().getCommentLikers(itemId, callback);
            } else {
                PFApi.getInstance().getReplyLikers(itemId, callback);
            }
        } else {
            // Without KEY_COMMENT, the item id goes to getLikesComments and only the "likes" array
            // is read, whatever isDislikes holds.
            PFApi.getInstance().getLikesComments(itemId, new Callback() {
                @Override
                public void success(final JSONObject response) {
                    // ThreadOps.run receives a leading null here ahead of the parse and display
                    // runnables, which otherwise match the comment path.
                    new ThreadOps().run(null, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray arr = response.getJSONArray("likes");
                                for (int i = 0; i < arr.length(); i++) {
                                    PFUser user = PFUser.getSimplifiedFromJson(arr.getJSONObject(i).getJSONObject("author"));
                                    if (user != null) {
                                        list_likers.add(user);
                                    }
                                }
                                adp_likers = new AuthorAdapter(mCtx, list_likers);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            pb_loading.setVisibility(View.GONE);
                            if (list_likers == null || list_likers.size() == 0) {
                                tv_nocontent.setVisibility(View.VISIBLE);
                            } else {
                                tv_nocontent.setVisibility(View.GONE);
                            }
                            lv_followers.setAdapter(adp_likers);
                        }
                    });
                }

                @Override
                public void failure(PFApiError error) {
                    // Hides the progress bar when the request fails.
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
    }

}
