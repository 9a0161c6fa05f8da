/*
 * Chains the info card's animations: when the animation this listens to ends, the stored fade-out
 * starts on the same view, so the card stays as it is for the length of that first animation.
 * Start and repeat do nothing.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the info card's hold it fades out.
 */
class FadeInListener implements Animation.AnimationListener {
    final PersonalCourseScheduleActivity activity;
    final View view;
    final Animation fadeOut;

    FadeInListener(PersonalCourseScheduleActivity activity, View view, Animation fadeOut) {
        this.activity = activity;
        this.view = view;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(fadeOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
