/*
 * Stand-in for the dictionary engine library's Java API (package com.evrivo.engine), which
 * can't be had: the types that the app's morphology and sound wrappers are written against.
 */
package com.evrivo.engine;

/**
 * A base file that is opened, registered with a serial and closed.
 */
public interface IProtectedResource {

    void close() throws sldExceptionResource;

    void initProtection();

    void open(String dir, String name, sldTranslatorListener[] hints, sldPRC prc) throws sldExceptionResource, sldExceptionStr;

    boolean registerSerialNumber(String serial, String registrationInfo);

    void saveRegistration();
}
