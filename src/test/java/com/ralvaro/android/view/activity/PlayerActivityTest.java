/*
 * Stores a small file as a feed's video through the upload helper. The feed is created
 * unpublished, the video and its cover are attached, and then the feed is published. A second user
 * taps the video row, and the resulting player must point its VideoView at the feed's video path,
 * whose served bytes match the upload. The prepared and completion callbacks are then fired by
 * hand to check the loading indicator, playback start, the replay button and the back button.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.ralvaro.android.R;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.Parser;
import com.ralvaro.android.model.PFFeedItem;
import com.ralvaro.android.model.PFMedia;
import com.ralvaro.android.viewholder.VhFeedMediaSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends SignedInScreenTest {

    @Test
    public void playsTheVideoOfAFeedAndReplaysIt() throws Exception {
        Account fatma = signUp("Fatma"), gul = signUp("Gül");
        // stored as the upload service stores a video
        File upload = File.createTempFile("konser", ".mp4");
        // The bytes are not a playable video; the test checks only that the media host serves back
        // these same bytes.
        Files.write(upload.toPath(), "mp4 baytları".getBytes(StandardCharsets.UTF_8));
        Upload stored = PFApi.s3AlternateUpload(app, upload.getPath(), "konser.mp4");
        // The upload runs in the background, so the test waits for isDone before asking for its
        // URL.
        waitFor("the upload", stored::isDone);
        String video = PFApi.getUploadUrl("konser.mp4");
        // Created unpublished so that the video media can be added before publishFeed.
        long feedId = ok(cb -> fatma.api.uploadFeedUnpublished(post("Konserden"), cb)).getLong("FEEDID");
        ok(cb -> fatma.api.addMedia(feedId, new PFMedia(video, PFMedia.VIDEO, video + ".jpg"), cb));
        ok(cb -> fatma.api.publishFeed(feedId, cb));

        // the video row of the feed as the feed list shows it, tapped
        signInOnDevice(gul);
        PFFeedItem item = new Parser().getFeedItem(ok(cb -> gul.api.getFeedDetails(feedId, cb)), app);
        // feedRow renders the item as the feed list would; position 1 is the media row that
        // follows the header.
        VhFeedMediaSingle row = (VhFeedMediaSingle) feedRow(item, 1);
        waitFor("the video's cover", () -> showsPicture(row.image));
        row.image.performClick();

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, nextStartedActivity()).setup().get();
        VideoView vv = (VideoView) player.findViewById(R.id.act_player_vv);
        ShadowVideoView shadow = shadowOf(vv);
        // the feed's video, as the app addresses it on the media host
        assertEquals(item.getVideo().getPath(), shadow.getVideoPath());
        // Opening the path as a URL shows that it is an address the host really serves, not only a
        // string that matches.
        try (InputStream served = new URL(shadow.getVideoPath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(upload.toPath()), served.readAllBytes());
        }
        assertEquals(View.VISIBLE, player.findViewById(R.id.act_player_loading).getVisibility());

        // Robolectric plays no media, so the prepared and completion events are sent through the
        // listeners the screen registered on the VideoView.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.act_player_loading).getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        shadow.getOnCompletionListener().onCompletion(null);
        View replay = player.findViewById(R.id.act_player_btn_replay);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());

        player.findViewById(R.id.act_player_back).performClick();
        assertTrue(player.isFinishing());
    }
}
