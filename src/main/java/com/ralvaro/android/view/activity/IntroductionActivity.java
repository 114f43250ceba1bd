/*
 * Shows a four-slide onboarding carousel built on the AppIntro base class, where init adds each
 * slide and sets the button labels. Finishing by either Skip or Done records completion through
 * PrefTools and closes the screen, while Back does nothing.
 */
package com.ralvaro.android.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.ralvaro.android.R;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.view.fragment.FrgIntro;

public class IntroductionActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {


        // Each slide is an FrgIntro given a title, description, drawable and background colour;
        // all four use the same black colour, and slides appear in the order they are added.
        addSlide(FrgIntro.newInstance(getString(R.string.intr_title_one), getString(R.string.intr_description_one),R.drawable.feeds_intro,
                ContextCompat.getColor(this,R.color.md_black_1000))
        );
        addSlide(FrgIntro.newInstance(getString(R.string.intr_title_two), getString(R.string.intr_description_two),R.drawable.location_intro,
                ContextCompat.getColor(this,R.color.md_black_1000))
        );
        addSlide(FrgIntro.newInstance(getString(R.string.intr_title_three), getString(R.string.intr_description_three),R.drawable.categories,
                ContextCompat.getColor(this,R.color.md_black_1000))
        );
        addSlide(FrgIntro.newInstance(getString(R.string.intr_title_four), getString(R.string.intr_description_four),R.drawable.poll,
                ContextCompat.getColor(this,R.color.md_black_1000))
        );

        setSkipText(getString(R.string.skip));
        setDoneText(getString(R.string.done));
    }

    @Override
    public void onSkipPressed() {
        // Skip and Done take the same path, so skipping counts as completing the introduction.
        PrefTools.setIntroductionComplete();
        finish();
    }

    @Override
    public void onDonePressed() {
        PrefTools.setIntroductionComplete();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled during the introduction
    }
}
