/*
 * Search item that opens the pen-input screen through the IPenreaderActivity it was given. Whether
 * it is available depends on the active dictionary's current direction: either there is no
 * direction, or the source language's ISO code has a PenReader code. Each isAvailable call
 * refreshes the static available flag.
 */
package com.evrivo.quickaction.items;

import com.application.PenReaderInApp.PenReaderSupportedLangsClass;
import com.evrivo.core.Dictionary;
import com.evrivo.core.Direction;
import com.evrivo.core.Language;
import com.evrivo.core.Launcher;
import com.evrivo.noreg.english_turkish.deluxe.IPenreaderActivity;
import com.evrivo.quickaction.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class PenreaderItem implements ISearchItem {
	private static List supportedLanguages = new ArrayList<Language>(9);
    public static boolean available;

	static {
		supportedLanguages.add(Language.Russian);
		supportedLanguages.add(Language.English);
		supportedLanguages.add(Language.German);
		supportedLanguages.add(Language.Czech);
		supportedLanguages.add(Language.Polish);
		supportedLanguages.add(Language.Hungarian);
		supportedLanguages.add(Language.Slovenian);
		supportedLanguages.add(Language.Greek);
		supportedLanguages.add(Language.Hebrew);
	}
	

	private Launcher launcher;
	private IPenreaderActivity activity;
	
	/**Constructor
	 * 
	 * @param penreaderActivity link to the IPenreaderActivity instance
	 * @param launcher - link to the Launcher instance
	 */
	public PenreaderItem(IPenreaderActivity penreaderActivity, Launcher launcher) {
		activity = penreaderActivity;
		this.launcher = launcher;
	}
	
	public static boolean isDictionarySupported(Dictionary dictionary) {
		Direction direction = dictionary.getCurrentDirection();
		// A null direction counts as supported; otherwise a source ISO code for which
		// getPenReaderCode returns null makes the item unavailable.
		return direction == null || PenReaderSupportedLangsClass.getPenReaderCode(direction.getFrom().getIsoCode()) != null;
	}
	
	@Override
	public final void performAction(ActionItem item) {
        // Unlike BaseSearchItem subclasses, this item notifies no OnQuickListener; it only starts
        // the pen reader.
        activity.startPenreader();
	}

	@Override
	public final boolean isAvailable() {
		available = isDictionarySupported(launcher.getActiveDictionary());
		return available;
	}
}
