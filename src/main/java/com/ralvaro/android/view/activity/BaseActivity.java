package com.ralvaro.android.view.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.TabsAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFNotification;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.view.fragment.FrgFeed;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Main screen: the nearby, feed and discover tabs under a toolbar whose menu opens search,
 * messages, the user's own profile, settings and invite.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Index of the feed tab in the titles below (nearby 0, feed 1, discover 2). The pager opens on
     * it and the tab click handler tests it, so it must follow that order.
     */
    static final int TAB_FEED = 1;

    /**
     * FrgFeed's last list, so a recreated feed tab shows it without a new request.
     */
    public ArrayList<PFFeedItem> list_feedsCache;

    ViewPager viewPager;
    TabsAdapter adp_tabs;

    /**
     * The messages item's count of unread messages, refreshed on resume and on each new message.
     */
    TextView tv_badge;

    /**
     * Held in a field so onDestroy unregisters the same object onCreate registered.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMessagesBadge();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        CGAnalytics.getInstance().screen("Base");

        Toolbar toolbar = (Toolbar) findViewById(R.id.act_base_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.AppName));

        viewPager = (ViewPager) findViewById(R.id.act_base_viewpager);
        adp_tabs = new TabsAdapter(getSupportFragmentManager(), new String[]{
                getString(R.string.base_tab_nearby), getString(R.string.base_tab_feed), getString(R.string.base_tab_discover)});
        viewPager.setAdapter(adp_tabs);
        viewPager.setCurrentItem(TAB_FEED);

        SmartTabLayout tabs = (SmartTabLayout) findViewById(R.id.act_base_tablayout);
        tabs.setViewPager(viewPager);
        // The feed fragment may not exist yet, hence the null check; the cast assumes the feed tab
        // always holds an FrgFeed.
        tabs.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // A tap on the feed tab while it is showing takes the feed back to its top.
                if (position == TAB_FEED && viewPager.getCurrentItem() == TAB_FEED
                        && adp_tabs.getCurrentFragmentAt(TAB_FEED) != null) {
                    ((FrgFeed) adp_tabs.getCurrentFragmentAt(TAB_FEED)).scrollToTop();
                }
            }
        });

        // Handles a push that started the activity. Pushes that arrive while it is open come
        // through onNewIntent.
        handlePush(getIntent());
        registerGcm();
        // Sent by GcmIntentService through the app's own LocalBroadcastManager, as ChatActivity receives it
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(IntentTools.ACTION_NEWMESSAGE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count can change while another screen is in front, so it is read again on each
        // return.
        showMessagesBadge();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the manager keeps this destroyed
        // activity alive through the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    final void showMessagesBadge() {
        // Null until onCreateOptionsMenu has run, which shows the count itself.
        if (tv_badge == null)
            return;
        int count = PrefTools.getNumMessages();
        tv_badge.setText(String.valueOf(count));
        // Hidden at zero, so no "0" badge appears.
        tv_badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A generic push reopens this screen (CLEAR_TOP | SINGLE_TOP) with its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see this push rather than the intent that first started the
        // activity.
        setIntent(intent);
        handlePush(intent);
    }

    /**
     * GcmIntentService puts "type" and "fromid" only when non-zero, and only for the types no
     * other screen handles; an app update push opens the store page.
     */
    private void handlePush(Intent intent) {
        // A normal launch carries no type and does nothing here.
        if (!intent.hasExtra("type"))
            return;

        int type = intent.getIntExtra("type", 0);
        long fromId = intent.getLongExtra("fromid", 0);
        CGLogger.i("Opened from push, type " + type + " from " + fromId);
        // Opening from any push clears the stored notification count.
        PrefTools.resetNumNotifications();

        if (type == PFNotification.SYS_UPDATE) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    }

    /**
     * Registers with GCM once; the token is kept only after the server stored it, so a failed
     * send is retried on the next start.
     */
    private void registerGcm() {
        if (!StringOps.isNullorEmpty(PrefTools.getGcmToken()))
            return;

        // A one-element array lets the first runnable hand the token to the second, since captured
        // locals must be final.
        final String[] token = new String[1];
        new ThreadOps().run(new Runnable() {
            @Override
            public void run() {
                try {
                    token[0] = GoogleCloudMessaging.getInstance(getApplicationContext()).register(getString(R.string.base_gcm_sender_id));
                } catch (IOException e) {
                    // The token stays null, so nothing is sent and the next start tries again.
                    CGLogger.e("GCM registration failed: " + e.getMessage());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (token[0] == null)
                    return;

                // If PFApi.init has not run yet, this instance signs with an empty session.
                PFApi.getInstance().sendToken(token[0], new Callback() {
                    @Override
                    public void success(JSONObject response) {
                        PrefTools.setGcmToken(token[0]);
                    }

                    @Override
                    public void failure(PFApiError error) {
                        CGLogger.e("GCM token not sent: " + error.getErrorMessage());
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        final MenuItem messages = menu.findItem(R.id.action_messages);
        View badge = MenuItemCompat.getActionView(messages);
        // The badge lives in the messages item's action view; until here tv_badge is null.
        tv_badge = (TextView) badge.findViewById(R.id.menu_badge);
        // an action view takes its own clicks
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(messages);
            }
        });
        // onResume may run before the menu exists, so the count is set here as well.
        showMessagesBadge();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                IntentTools.changeActivityWithExtras(this, SearchActivity.class, null);
                return true;
            case R.id.action_messages:
                IntentTools.changeActivityWithExtras(this, ContactsActivity.class, null);
                return true;
            case R.id.action_profile:
                Bundle args = new Bundle();
                args.putLong("id", PFApplication.getInstance().getCurrentUser().getId());
                IntentTools.changeActivityWithExtras(this, ProfileActivity.class, args);
                return true;
            case R.id.action_settings:
                IntentTools.changeActivityWithExtras(this, SettingsActivity.class, null);
                return true;
            case R.id.action_invite:
                IntentTools.changeActivityWithExtras(this, InviteActivity.class, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
