package com.evrivo.core;

import com.evrivo.engine.sldPRC;

/**
 * The PRC container that the morphology and sound cores open their base files through.
 */
public class sldPRCFile implements sldPRC {
}
