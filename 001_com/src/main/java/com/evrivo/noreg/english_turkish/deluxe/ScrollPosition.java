/*
 * Immutable list position for setSelectionFromTop: a row and its distance from the top of the
 * list.
 */
package com.evrivo.noreg.english_turkish.deluxe;

final class ScrollPosition {

	private final int top;
	private final int offset;


	public final int getTop() { return top; }

	public final int getOffset() { return offset; }

	public ScrollPosition(int top, int offset) {
		this.top = top;
		this.offset = offset;
	}

}
