/*
 * Shows the profile pictures passed in the launching intent in a swipeable pager, starting on the
 * page whose path matches the current photo, and lets the user make the shown picture the profile
 * picture or delete it. The options menu acts on currentPage, and the listener methods call the
 * API and update medias, currentPhoto and isChanged. onBackPressed hands those three values back
 * to the caller as the result, and total and tv_num show a counter that starts at 1.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.interfaces.OnProfilePictureChangedListener;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.profilepics.ProfilePicsAdapter;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import java.util.ArrayList;

public class ProfilePicturesActivity extends AppCompatActivity implements OnProfilePictureChangedListener {

	/**
	 * These keys name the extras read from the launching intent and written to the result;
	 * KEY_CHANGED is only written.
	 */
	public static final String	KEY_CURRENT	= "current";
	public static final String	KEY_PICTURES = "pictures";
	public static final String	KEY_CHANGED = "changed";

	@Bind(R.id.viewPager) ViewPager viewPager;
	@Bind(R.id.tv_num) TextView tv_num;
	@Bind(R.id.tv_header) TextView tv_header;
	
	ProfilePicsAdapter adp_profilePictures;
	ArrayList<PFMedia> medias;

	String currentPhoto;
    /**
     * Set when a picture becomes current or the current one is deleted; it is returned under
     * KEY_CHANGED.
     */
    boolean isChanged = false;
	int position = 0;
	int total = 0;
    /**
     * Index of the visible page: set by the path match in onCreate, by the page listener, and back
     * to 0 after a delete.
     */
    int currentPage = 0;

    MaterialDialog options, deleteConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
		setContentView(R.layout.activity_profilepics);
		ButterKnife.bind(this);

		TypefaceOps.setTypeface(TypefaceOps.REGULAR, this, tv_header, tv_num);
		
		currentPhoto = getIntent().getStringExtra(KEY_CURRENT);
		// The intent must carry the list under KEY_PICTURES, because the loop below reads its
		// size.
		medias = (ArrayList<PFMedia>) getIntent().getSerializableExtra(KEY_PICTURES);
		adp_profilePictures = new ProfilePicsAdapter(getSupportFragmentManager(), medias);
		viewPager.setAdapter(adp_profilePictures);
		
		total = adp_profilePictures.getCount();

		CGLogger.i("Current photo url: " + currentPhoto);
		// The loop does not stop at a match, so with duplicate paths the last one wins; with no
		// match the pager stays on page 0. For example, a match at index 2 of 4 starts the pager
		// there and the counter shows "3/4".
		for (int i = 0 ; i < medias.size() ; i++) {
            PFMedia media = medias.get(i);
			CGLogger.i("Compare with: " + media.getPath());
			if (media.getPath().equals(currentPhoto)) {
				currentPage = i;
			}
		}

		viewPager.setCurrentItem(currentPage);
		tv_num.setText((currentPage+1) + "/" + total);

		// Keeps currentPage and the counter in step with swipes; selecting position 0 of 4 shows
		// "1/4".
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				tv_num.setText((position+1) + "/" + total);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	/**
	 * Closing goes through onBackPressed so that the result is set the same way as with the system
	 * back key.
	 */
	@OnClick(R.id.btnClose)
	public void closeClicked () {
		onBackPressed();
	}
	
	/**
	 * Every back exit returns RESULT_OK with the current path, the possibly shortened list and
	 * isChanged.
	 */
	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		Intent returnIntent = new Intent();
		returnIntent.putExtra(KEY_CURRENT, currentPhoto);
		returnIntent.putExtra(KEY_PICTURES, medias);
		returnIntent.putExtra(KEY_CHANGED, isChanged);
		// setResult has to come before super.onBackPressed, which finishes the activity; a result
		// set after finishing would not reach the caller.
		setResult(Activity.RESULT_OK, returnIntent);

		super.onBackPressed();
	}

    @OnClick (R.id.btnOptions)
    public void optionsClicked () {
        // The id and path are captured when the menu opens, so a later swipe does not change which
        // picture the chosen action applies to.
        final long id = medias.get(currentPage).getId();
        final String path = medias.get(currentPage).getPath();
        deleteConfirm = CGDialogs.createYesNoDialog(this
                , getString(R.string.profilepics_remove_title)
                , getString(R.string.profilepics_remove_body)
                , getString(R.string.label_delete)
                , new ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                onProfilePictureRemoved(id);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });

        options = CGDialogs.createListDialog(this
                , new String [] {getString(R.string.label_updateprofilepic)
                                , getString(R.string.label_deletephoto)}
                , new ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int pos, CharSequence text) {
                // pos follows the order of the string array: 0 makes the picture current, and 1
                // asks for confirmation, which alone calls onProfilePictureRemoved.
                switch (pos) {
                    case 0:
                        onProfilePictureUpdated(id, path);
                        break;
                    case 1:
                        deleteConfirm.show();
                        break;
                    default:
                        break;
                }
            }
        });

        options.show();


    }

	/**
	 * The change is marked and currentPhoto is updated at once. The server request has no
	 * callback, and the stored user's avatar path is updated in the runnable handed to ThreadOps.
	 */
	@Override
	public void onProfilePictureUpdated(long pictureId, final String path) {
		CGLogger.i("Profile picture is changed to " + pictureId);
        isChanged = true;
        currentPhoto = path;

        PFApi.getInstance().changeProfilePhoto(pictureId, null);
        Toast.makeText(this
                , getString(R.string.profilepics_pp_changed)
                , Toast.LENGTH_SHORT).show();
        new ThreadOps().run(new Runnable() {
            @Override
            public void run() {
                PFUser mUser = PFApplication.getInstance().getCurrentUser();
                mUser.setAvatarUrl(path);
                DatabaseOps.getInstance(ProfilePicturesActivity.this).userUpdate(mUser);
            }
        }, null);
	}

	@Override
	public void onProfilePictureRemoved(long pictureId) {
		CGLogger.i("Remove photo with id " + pictureId);

        // The last remaining picture cannot be deleted; with one item, only a toast is shown and
        // nothing changes.
        if (medias.size() == 1) {
            Toast.makeText(this
                    , getString(R.string.profilepics_err_lastpic)
                    , Toast.LENGTH_SHORT).show();
        }

        else {

            PFApi.getInstance().deleteProfilePhoto(pictureId, null);

            // The pager is detached while medias changes, because its adapter holds that same list
            // and a pager whose adapter count changes without notification can fail.
            viewPager.setAdapter(null);
            for (int i = 0 ; i < medias.size() ; i++) {
                if (medias.get(i).getId() == pictureId) {
                    PFMedia removed = medias.remove(i);
                    PFApi.getInstance().deleteProfilePhoto(pictureId, null);
                    // When the removed photo was the current one, the first remaining photo
                    // becomes current and the server is told; for example, deleting current B from
                    // [A,B,C] makes A current. A missing current photo matches none.
                    if (removed.getPath().equalsIgnoreCase(currentPhoto)) {
                        CGLogger.i("Removed current photo");
                        isChanged = true;
                        PFApi.getInstance().changeProfilePhoto(medias.get(0).getId(), null);
                        currentPhoto = medias.get(0).getPath();
                    }
                }
            }

            // The adapter is rebuilt over the shortened list. Because the size check above
            // guarantees at least one item remains, medias.get(0) is valid. For example, deleting
            // one of 4 leaves total 3 and the counter shows "1/3".
            adp_profilePictures = new ProfilePicsAdapter(getSupportFragmentManager(), medias);
            total = adp_profilePictures.getCount();

            // the new adapter starts at the first page
            position = 0;
            currentPage = 0;
            tv_num.setText((position+1) + "/" + total);

            viewPager.setAdapter(adp_profilePictures);
        }

	}
}
