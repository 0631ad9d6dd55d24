/*
 * Stand-in for the store licensing library (package com.android.vending.licensing), which can't
 * be had. No store answers here, so the policy always holds NOT_LICENSED.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    /**
     * Both arguments are ignored, whereas the library's policy loads its saved state through them.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    /** The last answer of the store. */
    public LicenseResponse a() {
        return LicenseResponse.NOT_LICENSED;
    }
}
