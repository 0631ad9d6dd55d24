/*
 * Morphology contract with a lifecycle added: a base is opened from a path, name and offset,
 * closed again, and can report its dictionary information.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldExceptionStr;
import com.evrivo.engine.sldPRC;
import com.evrivo.morphology.IMorphology;

public interface IMorphologyCore extends IMorphology {

    void open(String path, String name, sldPRC prc, long offset) throws sldExceptionResource, sldExceptionStr;

    void close() throws sldExceptionResource;

    public IDictionaryInfo getDictionaryInfo();
}
