package com.cyrilor.PenNative;

/**
 * Holder that GetVariantsTrajectories fills with the writing variants of one symbol.
 */
public class VariantTrajectoriesContainer {
	/**
	 * Starts empty, not null, so readers can loop before it is filled.
	 */
	public VariantTrajectory[] vtrs = new VariantTrajectory[0];
}
