/*
 * Tracks which of DictManager's dictionary lists is active by keeping a position in that id list,
 * and copies each choice into ClientState and the main Dictionary's engine selection. Getting the
 * current dictionary, direction or multiplicity reapplies the selection first.
 */
package com.evrivo.core;

import java.util.List;

/* Working with dictionaries */
public class DictionaryWrapper {

    private DictManager dictManager;
    private List indexes;
    private int currentIndex;

    public DictionaryWrapper(DictManager dictManager) {
        this.dictManager = dictManager;
        indexes = this.dictManager.getDictionaryLists();
        // The saved active list id is searched by value; an id not in the list starts at position
        // 0.
        currentIndex = indexes.indexOf(ClientState.getActiveListIndex());
        if( currentIndex == -1 )
            currentIndex = 0;
    }

    public final boolean nextDictionary() {
        // Wraps around to the start: with three lists, position 2 moves to 0.
        currentIndex++;
        if( currentIndex >= indexes.size() )
            currentIndex = 0;
        applyCurrent();
        return true;
    }

    public final boolean selectDictionary(int listIndex) {
        // An id not in the list returns false and leaves the selection unchanged.
        int index = indexes.indexOf(listIndex);
        if( index != -1 ){
            currentIndex = index;
            applyCurrent();
            return true;
        }
        return false;
    }
    
    public final void applyCurrent(){
        // Throws IndexOutOfBoundsException if DictManager reported no lists.
        final int listIndex = (Integer) indexes.get(currentIndex);
        ClientState.setActiveListIndex( listIndex );
        dictManager.getMainDictionary().selectList(listIndex);
    }

    public final Dictionary getCurrentDictionary() {
        applyCurrent();
        return dictManager.getMainDictionary();
    }

    public final int getCurrentId() {
        return (Integer) indexes.get(currentIndex);
    }

    public final Direction getCurrentDirection(){
        final Dictionary dict = getCurrentDictionary();
        return dict.getCurrentDirection();
    }
    
    public final boolean hasMultipleTranslations(){
        return getCurrentDictionary().hasMultipleDictionaries();
    }
}
