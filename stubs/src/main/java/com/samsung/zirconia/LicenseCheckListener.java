/*
 * Stand-in for the Samsung store's licensing library (package com.samsung.zirconia), which can't
 * be had.
 */
package com.samsung.zirconia;

public interface LicenseCheckListener {

    void licenseCheckedAsValid();

    void licenseCheckedAsInvalid();
}
