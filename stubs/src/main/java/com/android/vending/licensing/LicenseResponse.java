/*
 * Stand-in for the store licensing library (package com.android.vending.licensing), which can't
 * be had: the answers that a policy holds.
 */
package com.android.vending.licensing;

public enum LicenseResponse {
    LICENSED,
    NOT_LICENSED,
    RETRY
}
