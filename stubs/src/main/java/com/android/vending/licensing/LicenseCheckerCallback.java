/*
 * Stand-in for the store licensing library (package com.android.vending.licensing, with the
 * obfuscated member names that the app calls), which can't be had. It always refuses.
 */
package com.android.vending.licensing;

/**
 * Answer of a license check: a() allows, b() refuses, c() reports an error.
 */
public interface LicenseCheckerCallback {

    void a();

    void b();

    void c();
}
