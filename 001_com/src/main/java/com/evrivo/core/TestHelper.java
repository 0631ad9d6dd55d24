/*
 * Declares only a private static HashMap with initial capacity two.
 */
package com.evrivo.core;

import java.util.HashMap;
import java.util.Map;

public class TestHelper {

	private static Map cache = new HashMap(2);
}
