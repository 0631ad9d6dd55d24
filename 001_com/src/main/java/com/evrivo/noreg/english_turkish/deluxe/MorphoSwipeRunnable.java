/*
 * Finishes a swipe on the word-forms screen by animating the page change from where the finger
 * stopped. The swipe distance becomes a fraction of the screen width, which sets where the
 * incoming and outgoing pages start and how long the rest of the motion takes. Both animations are
 * installed on the activity's switcher before flipPage runs.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.view.animation.TranslateAnimation;

/**
 * Runnable для листания страниц.
 */
final class MorphoSwipeRunnable implements Runnable {
    /**
     * удержие активити.
     */
    final MorphoFormsFillingListener holder;
    /**
     * направление.
     */
    final TranslateActivity$TranslateDirection direction;
    /**
     * дистанция, пройденная пальцем по экрану.
     */
    final float distance;

    MorphoSwipeRunnable(MorphoFormsFillingListener holder, TranslateActivity$TranslateDirection direction, float distance) {
        this.holder = holder;
        this.direction = direction;
        this.distance = distance;
    }

    @Override
    public void run() {
        MorphoFormsFillingListener holder = this.holder;
        @SuppressWarnings({"SuspiciousNameCombination"})
        TranslateActivity$TranslateDirection direction = this.direction;
        // Fraction of the display width already swiped, capped at 1; for example, 270 px on a 1080
        // px wide screen gives 0.25.
        float percent = Math.abs(distance) / holder.morphoActivity.getResources().getDisplayMetrics().widthPixels;
        if (percent > 1) {
            percent = 1;
        }
        float startX;
        float endX;
        float endXTo;
        // Forward: the new page enters from 1 - percent (0.75 in the example) to 0, and the old
        // page leaves from -percent to -1. Backward mirrors both signs.
        if (direction == TranslateActivity$TranslateDirection.FORWARD) {
            startX = 1 - percent;
            endX = -1;
            endXTo = -percent;
        } else {
            startX = percent - 1;
            endX = 1;
            endXTo = percent;
        }
        TranslateAnimation ta1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, startX,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0);
        TranslateAnimation ta2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, endXTo,
                TranslateAnimation.RELATIVE_TO_SELF, endX,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0);

        // The remaining motion takes the matching share of 500 ms: 0.25 gives 375 ms, and a
        // full-width swipe gives 0 ms.
        long duration = (long) (500 * (1 - percent));
        ta1.setDuration(duration);
        ta2.setDuration(duration);
        holder.morphoActivity.switcher.setInAnimation(ta1);
        holder.morphoActivity.switcher.setOutAnimation(ta2);

        // The animations are set above so that this page change can pick them up.
        holder.morphoActivity.flipPage(direction, false);
    }
}
