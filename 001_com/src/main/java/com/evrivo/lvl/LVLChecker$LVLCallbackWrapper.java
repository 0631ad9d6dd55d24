/*
 * Adapts library license callbacks to the app's callback: valid and invalid outcomes go to the
 * callback stored on the LVLChecker, and nothing happens while none is set.
 */
package com.evrivo.lvl;

import com.android.vending.licensing.LicenseCheckerCallback;

public class LVLChecker$LVLCallbackWrapper implements
        LicenseCheckerCallback, EvrivoLicenseChecker$LicenseCheckCallback {
	final LVLChecker checker;
	
	public LVLChecker$LVLCallbackWrapper(LVLChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public final void a() {
        // The callback is read at each call, so one set after construction still gets outcomes.
        if (checker.getCallback() != null)
		checker.getCallback().a();

    }

	@Override
    public final void b() {
        if (checker.getCallback() != null)
		checker.getCallback().b();

    }

	// A failed check is reported to the callback as not licensed.
	@Override
    public final void c() {
        if (checker.getCallback() != null)
			checker.getCallback().b();
    }
}
