/*
 * Input filter for the dictionary screen that leaves every edit unchanged, because returning null
 * from filter tells Android to keep the typed text as it is.
 */
package com.evrivo.noreg.english_turkish.deluxe;

import android.text.InputFilter;
import android.text.Spanned;

final class AcceptAllInputFilter implements InputFilter
{
    final private DictionaryActivity activity;

    AcceptAllInputFilter(DictionaryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
