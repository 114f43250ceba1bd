/*
 * Shows a blurred dialog listing the followers of one author, given the author's id and display
 * name in its arguments. onCreateView inflates and binds the views, and onActivityCreated reads
 * the arguments, sets the header and calls getFollowers. getFollowers asks PFApi for the followers
 * and parses a successful response into PFUser objects behind an AuthorAdapter. Tapping a row
 * opens that user's profile, and success or failure both hide the progress bar.
 */
package com.ralvaro.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.view.activity.ProfileActivity;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersDialog extends BlurDialogFragment {

    /**
     * Argument keys a caller must fill before showing: KEY_ID as a long and KEY_NAME as a string.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_NAME = "key_name";
    @Bind(R.id.tv_header)
    TextView tv_header;
    @Bind(R.id.lv_followers)
    ListView lv_followers;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    Context mCtx;
    long authorId;
    String name;
    ArrayList<PFUser> list_followers;
    AuthorAdapter adp_followers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_followers, container, false);
        ButterKnife.bind(this, rootView);
        // The title feature is requested before the view is returned, because window features must
        // be set before content is added; the layout supplies its own header.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mCtx = getActivity();
        Bundle args = getArguments();
        // getLong returns 0 when KEY_ID is missing, so the request then asks for author 0;
        // getArguments must not be null or this line throws.
        authorId = args.getLong(KEY_ID);
        name = args.getString(KEY_NAME);
        // The name is joined directly to the string resource with no separator added here, and a
        // missing KEY_NAME prints "null" in front.
        tv_header.setText(name+getString(R.string.dialog_likers__followers));
        TypefaceOps.setTypeface(TypefaceOps.LIGHT, mCtx, tv_header);
        getFollowers();
    }

    @OnClick(R.id.btn_collapse)
    public void dismissClicked() {
        dismiss();
    }

    private void getFollowers() {
        list_followers = new ArrayList<>();
        PFApi.getInstance().getFollowers(authorId , new Callback() {
            @Override
            public void success(final JSONObject response) {
                new ThreadOps().run(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A response without an "authors" array throws JSONException, which
                            // skips the listener and adapter setup and leaves adp_followers null.
                            JSONArray arr = response.getJSONArray("authors");
                            for (int i =0 ; i<arr.length() ; i++) {
                                // Entries that getSimplifiedFromJson turns into null are skipped,
                                // so the list holds only parsed users.
                                PFUser user = PFUser.getSimplifiedFromJson(arr.getJSONObject(i));
                                if(user != null) {
                                    list_followers.add(user);
                                }
                            }
                            lv_followers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row position indexes list_followers directly, which
                                    // holds because the adapter wraps this same list; the profile
                                    // screen receives the user's id under "id".
                                    PFUser user = list_followers.get(position);
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("id", user.getId());
                                    IntentTools.changeActivityWithExtras(mCtx, ProfileActivity.class, bundle);
                                }
                            });
                            adp_followers = new AuthorAdapter(mCtx, list_followers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // A null adapter leaves the list empty; the check then tells a parse
                        // failure apart from a valid empty result, which shows no message.
                        lv_followers.setAdapter(adp_followers);
                        pb_loading.setVisibility(View.GONE);
                        if (adp_followers == null)
                            Toast.makeText(mCtx, R.string.error_parse, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Failure hides the progress bar and tells the user.
            @Override
            public void failure(PFApiError error) {
                pb_loading.setVisibility(View.GONE);
                Toast.makeText(mCtx, R.string.error_retry, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
