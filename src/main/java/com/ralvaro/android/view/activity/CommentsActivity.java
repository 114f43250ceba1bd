package com.ralvaro.android.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.CommentsAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFComment;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the likes and comments of a feed and lets the user add a comment.
 */
public class CommentsActivity extends AppCompatActivity {

    Context mCtx;

    public static final String KEY_ID = "feedId";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_OWNER = "owner";

    double distance = 0;
    long feedId = 0L;

    boolean isFeedOwner = false;

    @Bind(R.id.loading) ProgressBar loading;
    @Bind(R.id.lv_comments) ListView lv_comments;
    @Bind(R.id.tv_nocontent) TextView tv_nocontent;
    @Bind(R.id.et_comment) EditText et_comment;
    @Bind(R.id.btn_send) ImageButton btn_send;

    // used to display bad connection
    MaterialDialog problem;

    CommentsAdapter adp_comments;

    ArrayList<PFComment> comments;
    ArrayList<PFUser> likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        overridePendingTransition(R.anim.slide_from_right_in,
                R.anim.slide_to_left_out);

        // analytics
        CGAnalytics.getInstance().screen("Likes and Comments");

        ButterKnife.bind(this);

        // Kept so the anonymous callbacks below can reach the activity as a Context without
        // qualifying the outer class.
        mCtx = this;

        Bundle extras = getIntent().getExtras();

        // create the "no connection" warning dialog
        problem = CGDialogs.createWarningDialog(this, getString(R.string.overlay_line3));
        // Dismissing the warning leaves the screen, so a failed load never leaves the user on an
        // empty list.
        problem.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });

        // Without extras, fetch() never runs, so comments and adp_comments stay null and a send
        // click would throw.
        if(extras != null) {
            feedId = extras.getLong(KEY_ID);
            distance = extras.getDouble(KEY_DISTANCE);
            // Ownership defaults to false when the key is absent; it is handed to CommentsAdapter.
            if(extras.containsKey(KEY_OWNER)) {
                isFeedOwner = extras.getBoolean(KEY_OWNER);
            }
            fetch();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.CGT_comments));

        TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, et_comment, tv_nocontent);
    }

    /**
     * Load the comments and likes information to display on the list of comments.
     */
    public void fetch() {
        // Fresh lists on every call, so a second fetch replaces rather than appends.
        comments = new ArrayList<>();
        likes = new ArrayList<>();
        // Sending waits for the list: until it is parsed there is no adapter, and the parsing
        // thread still fills comments.
        btn_send.setEnabled(false);

        PFApi.getInstance().getLikesComments(feedId, new Callback() {
            @Override
            public void success(final JSONObject response) {
                // The first runnable parses the response and the second updates views; this
                // assumes ThreadOps runs the second after the first finishes.
                new ThreadOps().run(null, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray comms = response.getJSONArray("comments");
                            for(int i=0;i<comms.length();i++) {
                                PFComment comment = PFComment.fromJson(comms.getJSONObject(i));
                                // Entries that PFComment.fromJson returns null for are dropped,
                                // not counted.
                                if(comment != null) {
                                    comments.add(comment);
                                }
                            }

                            // Likes are parsed into their own list but only comments go to the
                            // adapter.
                            JSONArray jsonLikes = response.getJSONArray("likes");
                            for(int i=0;i<jsonLikes.length();i++) {
                                JSONObject like = jsonLikes.getJSONObject(i);
                                JSONObject author = like.getJSONObject("author");
                                PFUser user = PFUser.getSimplifiedFromJson(author);
                                if(user != null ) {
                                    likes.add(user);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Made after the try, so a parse error still gives an adapter with the
                        // comments read so far.
                        adp_comments = new CommentsAdapter(CommentsActivity.this, comments, isFeedOwner);
                    }
                },new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);

                        // Zero parsed comments, including after a parse error, shows the "no
                        // content" text.
                        if(comments != null && comments.size() != 0) {
                            tv_nocontent.setVisibility(View.GONE);
                        }
                        else {
                            tv_nocontent.setVisibility(View.VISIBLE);
                        }

                        lv_comments.setAdapter(adp_comments);
                        btn_send.setEnabled(true);
                    }
                });
            }

            @Override
            public void failure(PFApiError error) {
                // The callback can arrive after the activity is closing; showing a dialog then
                // would fail.
                if(!isFinishing()) {
                    loading.setVisibility(View.GONE);
                    problem.show();
                }
            }
        });
    }

    /**
     * The send button is clicked, so check if the comment is valid, send the comment and then add that comment
     * to the list of comments to display.
     */
    @OnClick(R.id.btn_send) public void sendCommentClicked() {
        String comment = et_comment.getText().toString();
        if(verify(comment)) {
            // The local copy has id -1 until the server answers with the comment's id.
            final PFComment c = new PFComment(-1L, PFApplication.getInstance().getCurrentUser(), comment, new Date());
            c.setDistance(distance);
            // The comment is shown at once, before the request returns; a failed post takes it
            // back into the field with a warning.
            comments.add(c);
            PFApi.getInstance().comment(comment, feedId, distance, new Callback() {
                @Override
                public void success(JSONObject response) {
                    c.setId(response.optLong("COMMENTID", -1L));
                }

                @Override
                public void failure(PFApiError error) {
                    comments.remove(c);
                    adp_comments.notifyDataSetChanged();
                    et_comment.setText(comment);
                    CGDialogs.createWarningDialog(CommentsActivity.this, getString(R.string.error_retry)).show();
                }
            });
            adp_comments.notifyDataSetChanged();
            et_comment.setError(null);
        } else {
            et_comment.setError(getString(R.string.requirement7));
        }

        // The field is cleared on both paths, so rejected input is discarded too.
        et_comment.setText("");
    }

    /**
     * Verify that the comment string isn't null or empty. Otherwise will not send.
     * @param comment Comment to send.
     * @return Bool on whether the string is valid.
     */
    private boolean verify(String comment) {
        // Only null or empty is rejected; whether whitespace-only passes depends on StringOps.
        return !StringOps.isNullorEmpty(comment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same animation pair as on entry, applied after the finish starts.
        overridePendingTransition(R.anim.slide_from_right_in, R.anim.slide_to_left_out);
    }
}
