package com.evrivo.core;

import java.io.Serializable;

public class WordItem implements Serializable {

	private int index;
	private int kind;
	private String note = null;
	private int start = -1;
	private int rank = -1;
	private int offset = -1;
	private boolean selected = false;
	private transient boolean fresh = true;
	private transient boolean loaded = false;
	private transient int hits = 0;

	private transient MorphoState morpho;
	private String word;


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + kind;
		result = prime * result + start;
		result = prime * result + ((word == null) ? 0 : word.hashCode());
		result = prime * result + rank;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WordItem other = (WordItem) obj;
		if (index != other.index)
			return false;
		if (kind != other.kind)
			return false;
		if (rank != other.rank)
			return false;
		if (word == null) {
			if (other.word != null)
				return false;
		} else if (!word.equals(other.word)) {
			// Differing words still compare equal when rank is set and neither item carries
			// morphology, so such items may be equal while hashing differently.
			if (rank == -1 || morpho != null || other.morpho != null)
				return false;
		}
		return true;
	}
	
}
