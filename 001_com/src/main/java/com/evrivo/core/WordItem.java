package com.evrivo.core;

import com.evrivo.translation.builder.BaseBuilder;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a word list as the screens hand it on. The engine index of the entry in the list it
 * was found in is kept once, as index; the list and global index that its translation is built
 * from are the source list and source word index (for a search result they name the list that
 * the result came from).
 */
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

	private int listIndex = -1;
	private int sourceListIndex = -1;
	private int sourceWordIndex = -1;
	private int soundIndex = -1;
	private int entryIndex = -1;
	private String html;
	private String image;
	private String imageInfo;
	private String info;
	private String wavInfo;
	private boolean hasWord;
	private boolean hasAdditionalInfo;
	private boolean brandSpecific;
	private boolean directJump;
	private boolean shortForm = true;
	private boolean soundFound;
	private transient boolean morphoResolved;
	private ArrayList path;
	private JNIEngine$eWordListType listType;
	private JNIEngine$eWordListType searchType;
	private Language from;
	private Language to;
	private transient BaseBuilder description;

	public WordItem() {
	}

	/**
	 * A copy that the caller may change without touching the original.
	 */
	public WordItem(WordItem other) {
		index = other.index;
		kind = other.kind;
		note = other.note;
		start = other.start;
		rank = other.rank;
		offset = other.offset;
		selected = other.selected;
		morpho = other.morpho;
		word = other.word;
		listIndex = other.listIndex;
		sourceListIndex = other.sourceListIndex;
		sourceWordIndex = other.sourceWordIndex;
		soundIndex = other.soundIndex;
		entryIndex = other.entryIndex;
		html = other.html;
		image = other.image;
		imageInfo = other.imageInfo;
		info = other.info;
		wavInfo = other.wavInfo;
		hasWord = other.hasWord;
		hasAdditionalInfo = other.hasAdditionalInfo;
		brandSpecific = other.brandSpecific;
		directJump = other.directJump;
		shortForm = other.shortForm;
		soundFound = other.soundFound;
		morphoResolved = other.morphoResolved;
		path = other.path == null ? null : new ArrayList(other.path);
		listType = other.listType;
		searchType = other.searchType;
		from = other.from;
		to = other.to;
	}

	/* The word */

	public final String getText() {
		return word;
	}

	public final void setText(String text) {
		word = text;
	}

	public final String getWord() {
		return word;
	}

	public final void setWord(String text) {
		word = text;
	}

	public final String getWordText() {
		return word;
	}

	/* The engine index in the list the item was found in; -1 when the word is not there */

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getEngineIndex() {
		return index;
	}

	public final void setEngineIndex(int index) {
		this.index = index;
	}

	public final int getIndexInList() {
		return index;
	}

	public final void setIndexInList(int index) {
		this.index = index;
	}

	/**
	 * The row's sound: what the list's sound button plays, -1 for none.
	 */
	public final int getPosition() {
		return soundIndex;
	}

	public final void setPosition(int position) {
		index = position;
	}

	public final int getWordPosition() {
		return index;
	}

	public final int getId() {
		return index;
	}

	public final int getWordId() {
		return index;
	}

	/* The list the item was found in */

	public final int getListIndex() {
		return listIndex;
	}

	public final void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	public final int getListId() {
		return listIndex;
	}

	public final void setListId(int listId) {
		listIndex = listId;
	}

	/* The list and global index the translation is built from */

	public final int getDictionaryListId() {
		return sourceListIndex;
	}

	public final void setDictionaryListId(int listId) {
		sourceListIndex = listId;
	}

	public final int getSourceListIndex() {
		return sourceListIndex;
	}

	public final void setSourceListIndex(int listIndex) {
		sourceListIndex = listIndex;
	}

	public final int getRegularListIndex() {
		return sourceListIndex;
	}

	public final int getDictionaryId() {
		return sourceListIndex;
	}

	public final int getDictId() {
		return sourceListIndex;
	}

	public final int getSourceWordIndex() {
		return sourceWordIndex;
	}

	public final void setSourceWordIndex(int wordIndex) {
		sourceWordIndex = wordIndex;
	}

	public final int getTranslationIndex() {
		return sourceWordIndex;
	}

	public final void setGlobalPosition(int position) {
		sourceWordIndex = position;
	}

	public final int getRegularIndex() {
		return sourceWordIndex;
	}

	/* Engine columns */

	public final void setHtml(String html) {
		this.html = html;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setImageInfo(String imageInfo) {
		this.imageInfo = imageInfo;
	}

	public final void setInfo(String info) {
		this.info = info;
	}

	public final void setWavInfo(String wavInfo) {
		this.wavInfo = wavInfo;
	}

	public final String getDetailText() {
		return info;
	}

	public final boolean hasDetails() {
		return info != null;
	}

	public final String getExtraText() {
		return imageInfo;
	}

	public final boolean hasMedia() {
		return image != null;
	}

	/**
	 * The sound column; for Chinese bases it holds the tab-separated texts to pronounce.
	 */
	public final String getAudio() {
		return wavInfo;
	}

	public final String getSoundText() {
		return wavInfo;
	}

	public final void setEntryIndex(int entryIndex) {
		this.entryIndex = entryIndex;
	}

	/* Sound */

	public final void setSoundIndex(int soundIndex) {
		this.soundIndex = soundIndex;
	}

	public final int getSoundIndex() {
		return soundIndex;
	}

	public final int getSoundId() {
		return soundIndex;
	}

	/**
	 * Whether the language's sound base holds the word's sound; the dictionary base's own sounds
	 * play through the engine.
	 */
	public final boolean hasSound() {
		return soundFound;
	}

	public final void onSoundFound() {
		soundFound = true;
	}

	/* Morphology */

	public final MorphoState getMorphoState() {
		return morpho;
	}

	/**
	 * Also records that the lookup was made, so a null state is not looked up again.
	 */
	public final void setMorphoState(MorphoState morphoState) {
		morpho = morphoState;
		morphoResolved = true;
	}

	public final boolean hasMorphoState() {
		return morpho != null;
	}

	public final boolean isMorphoResolved() {
		return morphoResolved;
	}

	/**
	 * Moves the item to the position that its morphology state starts at, when one is set.
	 */
	public final void applyMorphoState() {
		if (morpho != null && morpho.startIndex != -1) {
			index = morpho.startIndex;
		}
	}

	/**
	 * The key of the item's form tables: the searched form when morphology found one.
	 */
	public final String getMorphoId() {
		return (morpho != null && morpho.text != null) ? morpho.text : word;
	}

	/* Catalogue path */

	public final void setPath(ArrayList path) {
		this.path = path;
	}

	public final List getPath() {
		return path;
	}

	public final void resetPath() {
		path = null;
	}

	public final void setHasWord(boolean hasWord) {
		this.hasWord = hasWord;
	}

	/**
	 * True for a catalogue entry that has entries under it.
	 */
	public final boolean isFlagged() {
		return hasWord;
	}

	/**
	 * A catalogue leaf is translated as it stands: no morphology is looked up for it.
	 */
	public final void prepareTranslation() {
		morphoResolved = true;
	}

	/* List type and search */

	public final void setListType(JNIEngine$eWordListType listType) {
		this.listType = listType;
	}

	public final JNIEngine$eWordListType getListType() {
		return listType;
	}

	public final void setSearchType(JNIEngine$eWordListType searchType) {
		this.searchType = searchType;
	}

	/**
	 * The word to look up in its own dictionary, for a row of a search-results list.
	 */
	public final String getSearchQuery() {
		return searchType == JNIEngine$eWordListType.eWordListType_RegularSearch ? word : null;
	}

	public final void resetSearchState() {
		searchType = null;
	}

	/* Direction */

	public final void setDirection(Direction direction) {
		from = direction.getFrom();
		to = direction.getTo();
	}

	public final void setDirection(String direction) {
		setDirection(new Direction(direction));
	}

	public final Direction getDirection() {
		return new Direction(from, to);
	}

	/**
	 * The packed code of the item's source language.
	 */
	public final int getLanguageCode() {
		return from.getPackedCode();
	}

	/* Display */

	public final void setLabel(String label) {
		note = label;
	}

	/**
	 * The link target inside the article that the page scrolls to.
	 */
	public final String getAnchor() {
		return note;
	}

	public final void setHasAdditionalInfo(boolean hasAdditionalInfo) {
		this.hasAdditionalInfo = hasAdditionalInfo;
	}

	/**
	 * Additional-info entries are shown in every registration mode.
	 */
	public final boolean requiresFullMode() {
		return hasAdditionalInfo;
	}

	/**
	 * Additional-info entries stay out of the history, as in Launcher.showWordItem.
	 */
	public final boolean isHistoryExcluded() {
		return hasAdditionalInfo;
	}

	public final boolean hasRelated() {
		return hasAdditionalInfo;
	}

	public final void setBrandSpecific(boolean brandSpecific) {
		this.brandSpecific = brandSpecific;
	}

	public final void setDirectJump(boolean directJump) {
		this.directJump = directJump;
	}

	public final void setShortForm(boolean shortForm) {
		this.shortForm = shortForm;
	}

	/**
	 * Resolved items are held by a list adapter, so callers that change them work on a copy.
	 */
	public final void setResolved(boolean resolved) {
		loaded = resolved;
	}

	public final boolean isShared() {
		return loaded;
	}

	public final void load() {
		loaded = true;
	}

	public final void refresh() {
		fresh = true;
	}

	public final boolean isStarred() {
		return selected;
	}

	public final int getFontChoice() {
		return kind;
	}

	public final BaseBuilder getDescription() {
		return description;
	}

	public final boolean isFontPreview() {
		return false;
	}

	public final boolean isTitleVisible() {
		return true;
	}

	public final boolean isPlainText() {
		return false;
	}

	public final boolean isWebLinks() {
		return false;
	}

	public final boolean isTextMerge() {
		return false;
	}

	public final boolean isHighlightEnabled() {
		return true;
	}

	/**
	 * The searched word's forms are marked in its article.
	 */
	public final String getSearchWords() {
		return getMorphoId();
	}

	public final boolean isHighlightRequested() {
		return getSearchWords() != null;
	}

	public final boolean isMarked() {
		return isHighlightRequested();
	}

	/**
	 * The item holds no player or view of its own, so there is nothing to stop or lay out when the
	 * formatters call these between blocks.
	 */
	public final void stopPlayback() {
	}

	public final void flushLayout() {
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + kind;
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
			// morphology, so the hash leaves the word out.
			if (rank == -1 || morpho != null || other.morpho != null)
				return false;
		}
		return true;
	}
	
}
