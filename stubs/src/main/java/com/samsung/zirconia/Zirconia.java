/*
 * Stand-in for the Samsung store's licensing library (package com.samsung.zirconia), which can't
 * be had. It always refuses: its error is 11, an invalid license.
 */
package com.samsung.zirconia;

public class Zirconia {

    public int getError() {
        return 11;
    }
}
