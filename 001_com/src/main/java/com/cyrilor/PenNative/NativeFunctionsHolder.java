/*
 * Static entry points into the native PenReader_core library. They cover setup, stroke input and
 * recognition, prefix and prompt words, the user word list, and symbol variant usage. Strings are
 * passed mostly as char arrays, and results come back as an int or through object and array
 * arguments supplied by the caller.
 */
package com.cyrilor.PenNative;

public class NativeFunctionsHolder {
	
	static {
		// The UnsatisfiedLinkError is swallowed, so this class still loads when the library is
		// missing. The failure then shows up only when a native method is called, as another
		// UnsatisfiedLinkError.
		try {
			System.loadLibrary("PenReader_core"); 
		} catch (UnsatisfiedLinkError e) {}
	}
	
	public native static int crQuickCore ();	
	public native static char charFromJNI();
	public native static String stringFromJNI ();
	public native static String stringFromJNI_unimplemented ();
	public native static void   voidFunc ();
	
	/**
	 * The caller creates the MegaGraphResult and PrefixListManager objects and passes them in
	 * together with the language as a char array.
	 */
	public native static int crRecognize (char[] language, MegaGraphResult result, int numberOfGraphs, PrefixListManager prefixList, RecognizeParameters parameters);	

	/**
	 * crInit and crmReloadDictionaries take Java String and String[] arguments, unlike most calls
	 * here, which take char arrays. The tree position and length are passed as long values.
	 */
	public native static int crInit (String tempDirString, String symbolMapString, long TreePosition, long TreeLength, String[] POPUPSymbolMap, int[] POpupCharsIdx);
	public native static int crmReloadDictionaries (String[] mpLexiconTreePureArr	, int[] LocalePrioriiesArr);
	
	public native static int crAddStrokeFromFile (String strokesFileName);
	/**
	 * Uses the same long[][] stroke layout as crAddStroke and writes to the named dump file.
	 */
	public native static int crDumpPane (long[][] strokes, String dumpFileName);
	
	public native static int crStopRecognition ();
	public native static int crClearPane ();
	public native static int crGetShiftState (short translateDirection);

 	public native static int crMakeRevertAccumulation();
 	public native static int crGetAccumulationWrap();
 	
 	public native static int crSetLockall (char[] text);

 	public native static int crSetShiftCapsFlags (short shiftCap, short shiftCapLock);
 	public native static int crSetShiftCapslockFromVariant(int variant);

   	/**
   	 * The offset and length are long values, like the tree position in crInit. maxRidsToFind caps
   	 * how many results are searched for.
   	 */
   	public native static int crSetActiveCharSets (char[] languages, char[] wlbPath, long offset,
                                                        long length,
                                                        char[] separators,
                                                        char[] directions,
                                                        int maxRidsToFind);

  	public native static int crCalculateFromString (char[] dummy, calculatorResult result);
  	public native static int crGetCharset (int CapsOff, int langId, char[] charsetResult);
  	
  	/**
  	 * The caller allocates the results array. Its size and maxResults are passed separately, so
  	 * the two should agree.
  	 */
  	public native static int crGetWordsByPrefix (char[] prefixIn, int maxResults, char[][] results);
  	public native static int crSetPrefixWord (char[] word, short isWord, short isSuggestion);
  	
  	public native static int crGetWordsPrefixes (char[][] results);
	public native static char[] crGetBestWord ();
	public native static char[] crGetBestSuffix ();
	
	public native static int crAddLastSymbolToWordBegs (char cChar, short isOverwrite);
	  	
	public native static int crGetPromptWordsNumber ();
	public native static int crGetPromptWords (WordPromptData[] promptArray);

	public native static int crAddWord (char[] word, int wordLen);
	public native static int crEditWord (char[] word, char[] editedWord, int wordLen);
	public native static int crDeleteWord (char[] word, int wordLen); 
	
	/**
	 * The user-word calls pass a length next to each char array. This means only the first wordLen
	 * characters may count.
	 */
	public native static char[][] crLoadUserWords (int pairsNumber);
	public native static int      crSaveUserWords ();

	/**
	 * numberOfStrokes is passed apart from the array, so fewer strokes than the array holds may be
	 * submitted.
	 */
	public native static int crAddStroke (long[][] strokes, int numberOfStrokes, int X0, int WasDot, int langByte);
	
	/**
	 * These variant calls take a symbol and a numeric language id, unlike the char-array language
	 * arguments used above.
	 */
	public native static int SetVariantsUsage (byte[] usage, char symbol, int languageId);
	public native static int GetVariantsTrajectories (VariantTrajectoriesContainer result, char symbol, int languageId);
	public native static int RestoreVariantsUsage ();
	
	
}
