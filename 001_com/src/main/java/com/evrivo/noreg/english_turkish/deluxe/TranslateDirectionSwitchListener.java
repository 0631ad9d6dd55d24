/*
 * Swipe callback for the translation switcher. When the activity allows a switch in the swiped
 * direction, it sets the matching animation and then switches to the direction derived from
 * goforward.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import com.evrivo.widget.SwitcherLayout$IFilling;

final class TranslateDirectionSwitchListener implements SwitcherLayout$IFilling {

	final TranslateActivity activity;

	TranslateDirectionSwitchListener(TranslateActivity translateActivity) {
		activity = translateActivity;
	}

    @Override
    public final void onSwipe(boolean goforward, float dragtoright) {
        if (activity.canSwitch(goforward)) {
            activity.setSwitchAnimation(goforward, dragtoright);
            // The animation is set before switchPage so that the page change uses it.
            activity.switchPage(TranslateActivity$TranslateDirection
                    .fromForward(goforward));
        }
    }

}
