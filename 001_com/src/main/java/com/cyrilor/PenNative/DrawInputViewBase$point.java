package com.cyrilor.PenNative;

/**
 * One point of the stroke being drawn: a is x, b is y, in the view's pixels.
 */
public class DrawInputViewBase$point
{
public float a;
public float b;

DrawInputViewBase$point (float x, float y)
{
	a = x;
	b = y;
}
}
