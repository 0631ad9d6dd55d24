/*
 * Marks the blocks of a translation whose text matches one of the searched word forms, judged by
 * the dictionary's compare result.
 */
package com.evrivo.translation;

import android.text.TextUtils;

import com.evrivo.core.Dictionary;
import com.evrivo.translation.blocks.BaseBlockAbstract;
import com.evrivo.translation.blocks.BaseBlockAbstract.StyledBlockType;
import com.evrivo.translation.blocks.TextBlock;
import com.evrivo.translation.formatter.TranslationFormatter;

import java.util.Iterator;
import java.util.List;

public class HighlightHelper {

	private HTMLBuilder htmlBuilder;
	private TranslationFormatter translationFormatter;
	
	public HighlightHelper(HTMLBuilder htmlBuilder, TranslationFormatter translationFormatter) {
		super();
		this.htmlBuilder = htmlBuilder;
		this.translationFormatter = translationFormatter;
	}

	/**
	 * Walks the list from block through next. For each searchable block, every form is compared
	 * with the block's concatenated text, and a zero result marks that block and the run of word
	 * text blocks that follows. Nothing happens when forms is empty or the builder's word text is
	 * empty. Searchable blocks must be TextBlocks, because of the cast.
	 */
	public final void highlightMatches(List forms, BaseBlockAbstract block) {
		if( !forms.isEmpty()) {
			String searchString = htmlBuilder.getWordText();
			if( !TextUtils.isEmpty(searchString)) {
				Dictionary dictionary = htmlBuilder.getDictionary();
				for(; block != null; block = block.next) {
					boolean match = block.searchable;
					if(match) {
						Iterator iterator = forms.iterator();
						do {
							if( !iterator.hasNext())
								break;
							String word = (String)iterator.next();
							String blockText = TranslationFormatter.concatText((TextBlock)block, false);
							if( !TextUtils.isEmpty(blockText)) {
								int result = dictionary.getCompareResult(word, blockText);
								if( result == 0) {
									block.highlighted = true;
									markSequenceHighlighted(block);
								}
							}
						} while(true);
					}
				}

			}
		}
	}

	// Marks the run of word text blocks starting at startBlock (the text that concatText compared);
	// returns the first block after it
	static BaseBlockAbstract markSequenceHighlighted(final BaseBlockAbstract startBlock) {
		BaseBlockAbstract nextBlock = startBlock;
		while( nextBlock != null && ((nextBlock.blockType == BaseBlockAbstract.StyledBlockType.BlockTypeText) & nextBlock.word)) {
			nextBlock.highlighted = true;
			nextBlock = nextBlock.next;
		}
		return nextBlock;
	}

}
