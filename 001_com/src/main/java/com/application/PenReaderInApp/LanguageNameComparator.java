/*
 * Orders LanguageParameters by name with String.compareTo, which is case-sensitive and goes by
 * UTF-16 code units, so "a" sorts after "Z". The holder passed to the constructor is not used.
 */
package com.application.PenReaderInApp;

import java.util.Comparator;

final class LanguageNameComparator implements Comparator
{
	LanguageNameComparator(languagesParametersHolderSimple holder)
	{
	}

	public final int compare(Object object1, Object object2)
	{
		languagesParametersHolderSimple.LanguageParameters l1 = (languagesParametersHolderSimple.LanguageParameters) object1;
		languagesParametersHolderSimple.LanguageParameters l2 = (languagesParametersHolderSimple.LanguageParameters) object2;
		
		return l1.name.compareTo(l2.name);
	}
}
