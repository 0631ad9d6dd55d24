/*
 * History entry pairing a word with the vertical scroll offset the reader last had on its page.
 */
package com.evrivo.translation;

import com.evrivo.core.WordItem;

public class TranslateImpl$WordHistoryWrapper 
    {
    public final WordItem word;
    public int scrollY;
    public TranslateImpl$WordHistoryWrapper(WordItem word)  
        {
        super();
        this.word = word;
        scrollY=0;
        }
    
    }
