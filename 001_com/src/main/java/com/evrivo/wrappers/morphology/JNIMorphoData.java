/*
 * Morphology back end that passes each call to a Native object created on the first open. open
 * must succeed before the query methods, because they use nativeMorpho without a null check; close
 * does nothing while nativeMorpho is null. getBaseForms turns the native flat array of word and
 * form-name pairs into one WordForm per distinct word, and getDictionaryInfo wraps this object in
 * a new MorphoDictionaryInfo on each call.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.core.Dictionary;
import com.evrivo.core.Utils;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.morphology.MorphoForm;
import com.evrivo.morphology.jni.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class JNIMorphoData implements IMorphologyCore {

    /**
     * Null until the first open; later opens reuse the same instance.
     */
    Native nativeMorpho;

    @Override
    public final IDictionaryInfo getDictionaryInfo() {
        return new MorphoDictionaryInfo(this);
    }

    @SuppressWarnings("unchecked")
    public final ArrayList getMorphoForms(String word, String origForm) {
        return nativeMorpho.morphoformsGetInfo(word, origForm, MorphoForm.class, MorphoForm.MorphoFormItem.class);
    }

    public final HashSet getVariants(String word) {
        return nativeMorpho.getVariants(word);
    }

    @Override
    public final void open(String base_path, String dictionary_name, sldPRC prc, long offset) throws sldExceptionResource {
        if (nativeMorpho == null) {
            nativeMorpho = new Native();
        }
        // A nonzero native status is reported as resource error 516, and the Native stays
        // assigned, so the next open reuses it.
        if (nativeMorpho.open(base_path, dictionary_name, offset)!=0) {
            throw new sldExceptionResource(516);
        }
    }

    public final boolean testWord(String word, Dictionary dict) {
        return nativeMorpho.morphoformsTestWord(word, dict);
    }

    @Override
    public final void close() {
        if (nativeMorpho != null) {
            nativeMorpho.close();
        }
    }

    public final Native getNative() {
        return nativeMorpho;
    }

    @Override
    public com.evrivo.morphology.WordForm[] getBaseForms(String infinitive) {
        com.evrivo.morphology.WordForm res[] = null;
        String namesToForms[];
        // Accents are stripped before the native lookup.
        infinitive = Utils.removeAccents(infinitive);
        // The native result is a flat array of pairs: each even slot holds a word and the slot
        // after it holds one form name for that word.
        namesToForms = nativeMorpho.getBaseForms(infinitive );
        if (namesToForms == null) {
            res = null;
        } else {
            HashMap map = new HashMap();
            // For example {"go","inf","went","past","go","inf"} gives go→[inf] and went→[past],
            // because the repeated name is skipped; an unpaired last element is ignored because
            // length/2 rounds down.
            for (int i = 0; i < namesToForms.length / 2; i++) {
                ArrayList names = (ArrayList)map.get(namesToForms[i * 2]);
                if (names == null) {
                    names = new ArrayList();
                }
                if (names.contains(namesToForms[i * 2 + 1]) == false) 
                    names.add(namesToForms[i * 2 + 1]);
                map.put(namesToForms[i * 2], names);
            }
            // One WordForm is made per distinct word, in HashMap iteration order, which need not
            // match the native order.
            res = new com.evrivo.morphology.WordForm[map.size()];
            Iterator itr = map.keySet().iterator();
            int i = 0;
            while (itr.hasNext()) {        
                res[i] = new com.evrivo.morphology.WordForm();
                res[i].word = (String)itr.next();
                ArrayList list = (ArrayList)map.get(res[i].word);
                res[i].formNames = new String[list.size()];
                list.toArray(res[i].formNames);
                i++;
            }
        }
        return res;
    }
}
