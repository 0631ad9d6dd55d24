/*
 * Declares two constants, TYPE_ONE_BASE_FORM and TYPE_ALL_BASE_FORM, with no fields or behavior.
 */
package com.evrivo.core;

public enum MorphoOALDHelper$TypeMorpho {
    TYPE_ONE_BASE_FORM, TYPE_ALL_BASE_FORM
}
