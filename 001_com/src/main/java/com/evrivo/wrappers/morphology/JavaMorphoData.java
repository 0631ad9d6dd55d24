/*
 * Morphology back end that forwards each call to a MorphoData built in the constructor, so no call
 * meets a null field. Dictionary information comes straight from MorphoData.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldExceptionStr;
import com.evrivo.engine.sldPRC;
import com.evrivo.morphology.IMorphology;
import com.evrivo.morphology.MorphoData;

public class JavaMorphoData implements IMorphology, IMorphologyCore{
    private MorphoData morphoData;

    public JavaMorphoData(){
        morphoData = new MorphoData();
    }

    @Override
    public final IDictionaryInfo getDictionaryInfo(){
        return morphoData.getInfo();
    }

    @Override
    public final void open(String dir, String fileName, sldPRC prc, long offset) throws sldExceptionResource, sldExceptionStr {
        // offset is not passed on, and the hints argument is always null.
        morphoData.open(dir, fileName, null, prc);
    }

    @Override
    public final void close() throws sldExceptionResource {
        morphoData.close();
    }

    @Override
    public com.evrivo.morphology.WordForm[] getBaseForms(String infinitive) {
        // Unlike the native back end, the word is passed on with its accents left in place.
        return morphoData.getBaseForms(infinitive);
    }
    
}
