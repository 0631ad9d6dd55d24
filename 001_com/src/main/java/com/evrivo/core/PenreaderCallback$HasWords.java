/*
 * Lists the possible answers to whether a prefix has continuing words; getCode maps them to 0, 1
 * and 2, and UNKNOWN_YET to 255.
 */
package com.evrivo.core;

public enum PenreaderCallback$HasWords {
    NO_CONTINUATION, CONTINUATION_AND_SO_ON, CONTINUATION_BUT_LAST, UNKNOWN_YET;

    public final int getCode() {
        switch (this) {
            case NO_CONTINUATION:
                return 0;
            case CONTINUATION_AND_SO_ON:
                return 1;
            case CONTINUATION_BUT_LAST:
                return 2;
            default:
                return 255;
        }
    }
}
