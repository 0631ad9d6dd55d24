/*
 * Owns the engines, morphology and sound manager, and sorts the engine's word lists by type when
 * constructed. The constructor files each list index under its type, also records full-text lists
 * that are not morphology lists, then uses the main Dictionary to map translation directions to
 * list indices and to collect the words of additional-info lists. Callers then look up list
 * indices by type or direction and get the main or search Dictionary; close releases the native
 * resources.
 */
package com.evrivo.core;

import android.content.Context;

import com.evrivo.sound.SoundManager;
import com.evrivo.wrappers.engine.JNIEngine;
import com.evrivo.wrappers.engine.JNIEngine$eWordListType;
import com.evrivo.wrappers.engine.ListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * object of this class is responsible for managing engines, dictionaries and lists which are necessary for our application
 * It is also responsible for closing engines and all dicts
 *
 */
public class DictManager {
	/**
	 * List type to an ArrayList of Integer list indices; every type put in the constructor has an
	 * entry, possibly an empty list.
	 */
	private HashMap listsByType;
	/**
	 * Direction string to the index of the dictionary list with that direction.
	 */
	private HashMap indexByDirection;
	/**
	 * Word position to word text, filled from additional-info lists.
	 */
	private HashMap infoMap = new HashMap();

	private JNIEngine engine;
	
	private JNIEngine secondEngine;

	private Morphology morphology;

	private Context context;
	private Dictionary dictionary;
	private Dictionary searchDictionary;

	private SoundManager soundManager;
	
	public DictManager(JNIEngine newEngine, JNIEngine searchEngine, Morphology newMorphology, Context newContext) {
		context = newContext;
		engine = newEngine;
		morphology = newMorphology;
		
		secondEngine = searchEngine;
		
		listsByType = new HashMap();
		
		int numberOfWordlist = engine.getNumberOfLists();
		
		ArrayList dictionaries = new ArrayList(5);
		ArrayList additionalinfos = new ArrayList(5);
		ArrayList catalogs = new ArrayList(5);
		ArrayList SearchBases = new ArrayList(5);
		JNIEngine$eWordListType wordlistType;
		
		ArrayList InflectionForm = new ArrayList(5);
		ArrayList BaseForm = new ArrayList(5);
		
		ArrayList DDS = new ArrayList(5);
		ArrayList GrammaticTest = new ArrayList(1);
		
		// Both engines get setCurrentWordlist for each index, so after the loop both point at the
		// last list.
		for(int i = 0; i < numberOfWordlist; i++){
			
			engine.setCurrentWordlist(i);
			if(searchEngine != null)
				searchEngine.setCurrentWordlist(i);
			
			ListInfo info = engine.getListInfo(i);
			wordlistType = info.getType();

			switch (wordlistType) {
				case eWordListType_Dictionary:
					dictionaries.add(Integer.valueOf(i));
					break;
				case eWordListType_AdditionalInfo:
					additionalinfos.add(Integer.valueOf(i));
					break;
				case eWordListType_Catalog:
					catalogs.add(Integer.valueOf(i));
					break;
					//morphology
				case eWordListType_MorphologyInflectionForm:
					InflectionForm.add(Integer.valueOf(i));
					break;
				case eWordListType_MorphologyBaseForm:
					BaseForm.add(Integer.valueOf(i));
					break;
				case eWordListType_DictionaryForSearch:
					DDS.add(Integer.valueOf(i));
					break;
				case eWordListType_GrammaticTest:
					GrammaticTest.add(Integer.valueOf(i));
					break;
			}
			// A list can appear both under its own type and here; morphology lists stay out even
			// when full-text searchable.
			if (info.isFullTextSearch() &&
				wordlistType != JNIEngine$eWordListType.eWordListType_MorphologyInflectionForm &&
				wordlistType != JNIEngine$eWordListType.eWordListType_MorphologyBaseForm)
				SearchBases.add(Integer.valueOf(i));
		}

		listsByType.put(JNIEngine$eWordListType.eWordListType_Dictionary, dictionaries);
		listsByType.put(JNIEngine$eWordListType.eWordListType_AdditionalInfo, additionalinfos);
		listsByType.put(JNIEngine$eWordListType.eWordListType_Catalog, catalogs);
		listsByType.put(JNIEngine$eWordListType.eWordListType_FullTextSearchBase, SearchBases);
		
		listsByType.put(JNIEngine$eWordListType.eWordListType_MorphologyInflectionForm, InflectionForm);
		listsByType.put(JNIEngine$eWordListType.eWordListType_MorphologyBaseForm, BaseForm);
		
		listsByType.put(JNIEngine$eWordListType.eWordListType_DictionaryForSearch, DDS);
		
		listsByType.put(JNIEngine$eWordListType.eWordListType_GrammaticTest, GrammaticTest);
		
		indexByDirection = new HashMap();
		Integer currentListIndex;

		// With no morphology the Dictionary gets a null morpho base.
		dictionary = new Dictionary(context, engine, morphology != null ? morphology.getMorphoBase() : null, this);

		for (Iterator i = dictionaries.iterator(); i.hasNext();) {
			currentListIndex = (Integer)i.next();
			// Lists for which isPairIndex is true are skipped; if two lists report the same
			// direction, the later index wins.
			if(!dictionary.isPairIndex(currentListIndex.intValue())){
				dictionary.selectList(currentListIndex.intValue());
				indexByDirection.put(dictionary.getCurrentDirection().toString(), currentListIndex);
			}
		}

		for (Iterator i = additionalinfos.iterator(); i.hasNext();) {
			currentListIndex = (Integer)i.next();
			//set current wordlist index in engine
			dictionary.selectList(currentListIndex.intValue());
			// Keys are word positions, not list indices, so with several additional-info lists a
			// later list's word at position j replaces an earlier one's.
			for (int j = 0; j < dictionary.getWordTotal(); j++)
				infoMap.put(j,dictionary.getWordText(j));
		}

		searchDictionary = new Dictionary(context, secondEngine, morphology != null ? morphology.getMorphoBase() : null, this);
	}

	public final SoundManager getSoundManager() {
		return soundManager;
	}

	/**
	 * Returns the index of the first direction, in HashMap order, whose source language packed
	 * code matches, or -1 when none does.
	 */
	public final Integer findIndexByLanguage(int language) {
		for (String direction: (Set<String>) indexByDirection.keySet())
			if (new Direction(direction).getFrom().getPackedCode() == language)
				return (Integer) indexByDirection.get(direction);		
		return -1;
	}

	/**
	 * Null when no dictionary list has this direction.
	 */
	public final Integer getIndexByDirection(Direction direction) {
		return (Integer) indexByDirection.get(direction.toString());
	}			
	
	/**
	 * Both Dictionary objects receive the same manager, which close later releases.
	 */
	public final void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
		dictionary.setSoundManager(soundManager);
		searchDictionary.setSoundManager(soundManager);
	}
	
	public final HashMap getInfoMap(){
		
		return this.infoMap;
	}
	
	public final Dictionary getSearchDictionary() {
		return searchDictionary;
	}
	
	public final synchronized JNIEngine getEngine(){
		return engine;
	}

	public final synchronized JNIEngine getSecondEngine(){
		return secondEngine;
	}
	

	public final synchronized List getDictionaryLists() {
		return (List) listsByType.get(JNIEngine$eWordListType.eWordListType_Dictionary);
	}

	public final synchronized List getAdditionalInfoLists() {
		return (List) listsByType.get(JNIEngine$eWordListType.eWordListType_AdditionalInfo);
	}

	public final synchronized List getCatalogListIds() {
		return (List) listsByType.get(JNIEngine$eWordListType.eWordListType_Catalog);
	}

	public final synchronized List getFullTextSearchLists() {
		return (List) listsByType.get(JNIEngine$eWordListType.eWordListType_FullTextSearchBase);
	}
	
	/**
	 * Selects the first dictionary list on the shared main Dictionary before returning it, which
	 * changes its current list for every other holder; null when there are no dictionary lists.
	 */
	public final Dictionary getDictionary(){
		if (((ArrayList)listsByType.get(JNIEngine$eWordListType.eWordListType_Dictionary)).size() > 0) {
		dictionary.selectList(((Integer)((ArrayList)listsByType.get(JNIEngine$eWordListType.eWordListType_Dictionary)).get(0)).intValue());
		return dictionary;
		} else
		return null;
	}

	/**
	 * Returns the Dictionary with whatever list was selected last, without reselecting.
	 */
	public final Dictionary getMainDictionary() {
		return dictionary;
	}
	
	/**
	 * Each resource is checked for null, so a manager built without morphology, second engine or
	 * sound manager still closes.
	 */
	public final void close() {
		if (engine != null) engine.close();
		if (morphology != null) morphology.release();
		if (secondEngine != null) secondEngine.close();
		if (soundManager != null) soundManager.releaseAll();
	}
}
