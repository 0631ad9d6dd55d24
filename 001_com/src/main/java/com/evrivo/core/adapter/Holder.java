/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.evrivo.core.adapter;

public class Holder {
}
