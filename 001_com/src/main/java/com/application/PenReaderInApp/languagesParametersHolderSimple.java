/*
 * Builds the sorted list of languages from two string arrays, names and numeric ids, whose
 * resource ids come from the application through IParentApplication. Names and ids are paired by
 * index into LanguageParameters, and the list is then sorted by name with LanguageNameComparator.
 * Because each object carries its own id, the sort keeps the pairs intact even though the list
 * order no longer follows the resources.
 */
package com.application.PenReaderInApp;

import android.app.Activity;

import com.cyrilor.PenNative.IParentApplication;

import java.util.ArrayList;
import java.util.Collections;

public class languagesParametersHolderSimple {
	private Activity activity;
	/**
	 * Count taken from the names array; it stays 0 when that array is null, which leaves the list
	 * empty.
	 */
	public int length = 0;
	public ArrayList languages = null;

	public languagesParametersHolderSimple(Activity activity) {
		this.activity = activity;

		languages = new ArrayList();

		loadLanguages();
	}

	private void loadLanguages() {
		int resArrayId = ((IParentApplication) activity.getApplication())
				.getResource(IParentApplication.RESOURCE_PR_ARR_LANGUAGES_NAMES);
		int resIdsArrayId = ((IParentApplication) activity.getApplication())
				.getResource(IParentApplication.RESOURCE_PR_ARR_LANGUAGES_VALUES);
		String[] languagesSections = activity.getResources().getStringArray(
				resArrayId);
		String[] languagesIds = activity.getResources().getStringArray(
				resIdsArrayId);

		if (languagesSections != null) {
			length = languagesSections.length;
		}

		for (int i = 0; i < length; i++) {
			String name = null;
			char id = 0;

			if (languagesSections != null) {
				name = languagesSections[i];
			}
			// The ids array must be at least as long as the names array, or indexing throws; each
			// entry must be a decimal number. With a null ids array every id stays 0.
			if (languagesIds != null) {
				// Casting to char keeps only the low 16 bits; for example, 65537 becomes 1.
				id = (char) Integer.parseInt(languagesIds[i]);
			}

			languagesParametersHolderSimple.LanguageParameters l = new languagesParametersHolderSimple.LanguageParameters(
					name, id);

			languages.add(l);
		}

		Collections.sort(languages, new LanguageNameComparator(this));
	}

	/**
	 * Inner, not static, class, so each instance holds a reference to its holder.
	 */
	public class LanguageParameters {
		public String name;
		public char id;

		public LanguageParameters(String name, char id) {
			this.name = name;
			this.id = id;
		}
	}
}
