/*
 * Kind of a base; it decides where the installed version is recorded and read.
 */
package com.evrivo.core.loadbase;

public enum BaseManager$BaseType {
      WORDS, SOUND, MORPHO
}
