/*
 * Empty interface: it declares no methods and serves only as a type.
 */
package com.evrivo.core;

public interface ChangeListener {
}
