/*
 * Holds a raw item list, created empty with each instance.
 */
package com.evrivo.core;

import java.util.ArrayList;
import java.util.List;

public class Dictionary$TestTree {
    List items;

    public Dictionary$TestTree() {
        this.items = new ArrayList();
    }
}
