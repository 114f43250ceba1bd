/*
 * Screen offering two ways to invite friends: a plain-text share intent aimed at a single app
 * package, and a Facebook app-invite dialog. onCreate binds the button handlers through
 * ButterKnife, loads the share text and sets up an up-arrow action bar. The up arrow and the
 * system Back both leave through onBackPressed, which plays the slide-out animation.
 */
package com.ralvaro.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.CGAnalytics;

public class InviteActivity extends AppCompatActivity {

    private static final int REQUEST_INVITE = 1000;

    String shareMessage;

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        // Read once here, so shareToWhatsApp sends whatever text was loaded when the screen was
        // created.
        shareMessage = getString(R.string.invite_share_message);

        CGAnalytics.getInstance().screen("Invite Friends");

        // Setup actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_invite));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=false;
        // Home returns true after going back; any other item's result comes from the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled=true;
                break;
            default:
                handled=super.onOptionsItemSelected(item);
                return handled;
        }
        return handled;
    }

    @OnClick(R.id.btn_share_whatsapp)
    public void shareToWhatsApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sendIntent.setType("text/plain");
        // Setting the package sends the intent straight to that one app instead of showing a
        // chooser.
        sendIntent.setPackage("com.whatsapp");
        startActivity(sendIntent);
    }

    @OnClick(R.id.btn_invite_facebook)
    public void facebookInviteClicked(){
        // When the dialog cannot be shown, the click does nothing and gives no feedback.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://www.newsapp.example")
                    .setPreviewImageUrl("https://www.newsapp.example/static/webimages/logo3.png")
                    .build();
            AppInviteDialog.show(this, content);
        }
    }

}
