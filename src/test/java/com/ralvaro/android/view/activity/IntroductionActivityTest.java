/*
 * Checks how the introduction screen can be left. Pressing back does nothing and leaves the
 * completion flag unset. The skip button, or the done button reached after paging forward,
 * finishes the screen and records completion through PrefTools. The second half clears the
 * preference key so that a fresh screen starts as unseen.
 */
package com.ralvaro.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;
import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.PrefTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    /** As LaunchActivity opens it while the introduction was never completed. */
    private static IntroductionActivity open() {
        // setup() drives the activity through create, start and resume, so its views exist and
        // clicks reach their listeners.
        return Robolectric.buildActivity(IntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class)).setup().get();
    }

    @Test
    public void skipOrDoneMarkItCompleteAndClose() {
        IntroductionActivity intro = open();
        // Back must neither finish the screen nor record completion; only the skip and done
        // buttons are expected to do that.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        assertFalse(PrefTools.isIntroductionShown());
        intro.findViewById(R.id.skip).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(PrefTools.isIntroductionShown());

        // Removing the key resets the flag, so the second screen starts as a first run.
        Prefs.remove(PrefTools.KEY_INTRODUCTION);
        IntroductionActivity again = open();
        // Three next taps move from the first slide to the fourth, where the done button must be
        // visible.
        for (int slide = 1; slide < 4; slide++)
            again.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.done).getVisibility());
        again.findViewById(R.id.done).performClick();
        assertTrue(again.isFinishing());
        assertTrue(PrefTools.isIntroductionShown());
    }
}
