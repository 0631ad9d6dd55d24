/*
 * Holds one mutable static int, iconResource, set to a fixed literal.
 */
package com.application.PenReaderInApp;

public final class R$drawable {
    public static int iconResource = 2130837504;
}
