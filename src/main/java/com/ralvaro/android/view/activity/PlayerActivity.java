/*
 * Shows a placeholder and a spinner until the VideoView has prepared the stream, then hides both
 * and starts playback. When playback ends, a replay button appears that rewinds and plays the
 * video again.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.CGAnalytics;

/**
 * Plays the video at the "url" extra; a replay button comes up when it ends.
 */
public class PlayerActivity extends Activity {

    public static final String KEY_URL = "url";

    VideoView vv;
    View placeholder;
    View pb_loading;
    View btn_replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        CGAnalytics.getInstance().screen("Player");

        vv = (VideoView) findViewById(R.id.act_player_vv);
        placeholder = findViewById(R.id.act_player_placeholder);
        pb_loading = findViewById(R.id.act_player_loading);
        btn_replay = findViewById(R.id.act_player_btn_replay);

        // Playback starts only here, once the source is prepared, not right after setVideoPath.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pb_loading.setVisibility(View.GONE);
                placeholder.setVisibility(View.GONE);
                vv.start();
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btn_replay.setVisibility(View.VISIBLE);
            }
        });

        btn_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden again so that it shows only after the next completion.
                btn_replay.setVisibility(View.GONE);
                // Rewinds to the start before playing, because after completion the position is at
                // the end.
                vv.seekTo(0);
                vv.start();
            }
        });
        findViewById(R.id.act_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called last, so the prepared and completion listeners are already in place when loading
        // begins.
        vv.setVideoPath(getIntent().getStringExtra(KEY_URL));
    }
}
