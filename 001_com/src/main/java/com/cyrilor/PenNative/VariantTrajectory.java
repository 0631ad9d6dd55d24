package com.cyrilor.PenNative;

/**
 * One writing variant of a symbol: its strokes as point coordinates ([stroke][point]) in units of
 * gab_unit_x by gab_unit_y, and its usage (0 often, 1 rarely, 2 never).
 */
public class VariantTrajectory {
	/**
	 * x_[s][p] and y_[s][p] together give point p of stroke s.
	 */
	public int[][] x_;
	public int[][] y_;
	public char symb_;
	public int usage_;
	public int gab_unit_x;
	public int gab_unit_y;
}
