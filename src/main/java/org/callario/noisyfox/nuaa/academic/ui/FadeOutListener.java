/*
 * Sets the info card to GONE when its fade-out ends, so it no longer takes layout space. Without
 * this the view would go back to its unanimated look once the animation ends, unless the animation
 * keeps its end state.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the info card once it has faded out.
 */
class FadeOutListener implements Animation.AnimationListener {
    final PersonalCourseScheduleActivity activity;
    final View view;

    FadeOutListener(PersonalCourseScheduleActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
