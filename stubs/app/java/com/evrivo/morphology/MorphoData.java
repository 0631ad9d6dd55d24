/*
 * Stand-in for the morphology library's Java core, which can't be had. It reads the same base as
 * the native stand-in, through stubs.morphology.MorphoFile.
 */
package com.evrivo.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.morphology.MorphoFile;

public class MorphoData {

    private MorphoFile file;

    public IDictionaryInfo getInfo() {
        return file;
    }

    /**
     * Opens the base that the file at path (the APK) holds as the asset under morpho/ whose name
     * starts with name.
     */
    public void open(String path, String name, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource {
        try {
            file = MorphoFile.open(path, "assets/morpho/" + name);
        } catch (IOException e) {
            throw new sldExceptionResource(516);
        }
    }

    public void close() {
        file = null;
    }

    public WordForm[] getBaseForms(String word) {
        String[] pairs = file.baseForms(word);
        if (pairs == null) {
            return null;
        }
        Map<String, ArrayList<String>> names = new LinkedHashMap<String, ArrayList<String>>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (!names.containsKey(pairs[i])) {
                names.put(pairs[i], new ArrayList<String>());
            }
            names.get(pairs[i]).add(pairs[i + 1]);
        }
        WordForm[] result = new WordForm[names.size()];
        int i = 0;
        for (Map.Entry<String, ArrayList<String>> entry : names.entrySet()) {
            result[i] = new WordForm();
            result[i].word = entry.getKey();
            result[i++].formNames = entry.getValue().toArray(new String[0]);
        }
        return result;
    }
}
