/*
 * Keeps a settable position and a list of test token blocks that addBlock appends to; the list
 * starts with room for three entries.
 */
package com.evrivo.translation;

import com.evrivo.translation.blocks.TestTokenBlock;

import java.util.ArrayList;
import java.util.List;

public class GrammatikTest{
	private List blocks;
	private int position;

	public GrammatikTest() {
		super();
		blocks = new ArrayList(3);
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(final int pos) {
		position = pos;
	}

	public final void addBlock(final TestTokenBlock block) {
		blocks.add(block);
	}
}
