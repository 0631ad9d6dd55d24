/*
 * Stand-in for the store licensing library (package com.android.vending.licensing), which can't
 * be had. No store answers here, so every check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    /** Checks the license: the callback is told that it is refused. */
    public void a(LicenseCheckerCallback callback) {
        // b() is called at once without contacting the licensing service, which the library's
        // check binds to.
        callback.b();
    }

    /** Releases the checker. */
    public void a() {
    }
}
