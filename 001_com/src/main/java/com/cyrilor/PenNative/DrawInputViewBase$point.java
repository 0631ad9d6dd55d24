package com.cyrilor.PenNative;

/**
 * One point of the stroke being drawn, in the view's pixels.
 */
public class DrawInputViewBase$point
{
/**
 * May lie outside the view; addPoint then sets leftPane.
 */
public float x;
public float y;

DrawInputViewBase$point (float x, float y)
{
	this.x = x;
	this.y = y;
}
}
