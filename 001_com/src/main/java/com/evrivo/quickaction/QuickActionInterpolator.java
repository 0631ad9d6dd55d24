package com.evrivo.quickaction;

import android.view.animation.Interpolator;

/**
 * Grow curve of the quick-action items: runs a little past the end and settles back.
 */
final class QuickActionInterpolator implements Interpolator {
	private final QuickAction owner;

	QuickActionInterpolator(QuickAction owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float t) {
		// 0 gives 0 and 1 gives 1; in between the curve passes 1 and comes back.
		final float s = t - 1.0f;
		// E.g. t = 0.8: s = -0.2, 0.04 × (1.0) + 1 = 1.04, just past the end.
		return s * s * (2.5f * s + 1.5f) + 1.0f;
	}
}
