/*
 * Shows a settings list of four fixed entries and acts on a tap by its position. The first three
 * open the about, feedback and notification screens, and the fourth logs out. Logging out ends the
 * Facebook session, clears the API session, the local database, the stored preferences and the
 * application state, and then opens LaunchActivity. The order of the list built in onCreate must
 * match the position cases in the click listener.
 */
package com.ralvaro.android.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.ralvaro.android.R;
import com.ralvaro.android.adapter.SettingsListAdapter;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PopupItem;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.DatabaseOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

	@Bind(R.id.lv_settings)	ListView lv_settings;

	ArrayList<PopupItem> list_settings;
	SettingsListAdapter adp_settings;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same transition pair as onCreate.
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.push_out_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.push_out_right);
		setContentView(R.layout.activity_settings);

		// Must follow setContentView so lv_settings can be found.
		ButterKnife.bind(this);
		CGAnalytics.getInstance().screen("Settings");

		// The up arrow arrives as android.R.id.home, which onOptionsItemSelected treats as back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.settings));
		
		// The order of these four entries fixes positions 0 to 3 in the click listener below, so
		// adding or reordering entries means changing both.
		list_settings = new ArrayList<PopupItem>();
		list_settings.add(new PopupItem(getString(R.string.settings_about), R.drawable.settings_information));
		list_settings.add(new PopupItem(getString(R.string.settings_feedback), R.drawable.settings_help));
		list_settings.add(new PopupItem(getString(R.string.settings_notification), R.drawable.settings_notification));
		list_settings.add(new PopupItem(getString(R.string.settings_logout), R.drawable.settings_logout));
		
		adp_settings = new SettingsListAdapter(this, list_settings);
		lv_settings.setAdapter(adp_settings);
		lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position outside 0 to 3 does nothing.
				switch (position) {
				case 0: IntentTools.changeActivityWithExtras(SettingsActivity.this, AboutActivity.class, null); break;
				case 1: IntentTools.changeActivityWithExtras(SettingsActivity.this, FeedbackActivity.class, null); break;
				case 2: IntentTools.changeActivityWithExtras(SettingsActivity.this, NotificationSettingsActivity.class, null); break;
				case 3:
					// facebook logout
					LoginManager.getInstance().logOut();

					PFApi.getInstance().logout();
					DatabaseOps.getInstance(SettingsActivity.this).clearDatabase();
					PrefTools.logout();
					PFApplication.getInstance().logout();

					// LaunchActivity opens only after every logout step above has run.
					IntentTools.changeActivity(SettingsActivity.this, LaunchActivity.class, true);
					break;
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up takes the same path as back, so it plays the same exit transition.
			onBackPressed(); return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
