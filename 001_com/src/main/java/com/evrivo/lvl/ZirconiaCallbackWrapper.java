/*
 * Turns Zirconia license events into a CheckResult stored on ZirconiaChecker, then forwards them
 * to that checker's callback, doing nothing further when no callback is set.
 */
package com.evrivo.lvl;

import com.samsung.zirconia.LicenseCheckListener;

final class ZirconiaCallbackWrapper implements LicenseCheckListener,
		EvrivoLicenseChecker$LicenseCheckCallback {
	final ZirconiaChecker checker;

	ZirconiaCallbackWrapper(ZirconiaChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void a() {
		if (checker.getCallback() != null)
		checker.getCallback().a();

	}

	@Override
	public final void b() {
		if (checker.getCallback() != null)
		checker.getCallback().b();

	}

	@Override
	public final void licenseCheckedAsInvalid() {

		// Error code 11 means the license is invalid; anything else is a check error.
		if(checker.zirconia.getError() == 11){
            checker.result = EvrivoLicenseChecker$CheckResult.NOTLICENSED;
        } else {
            checker.result = EvrivoLicenseChecker$CheckResult.ERROR;
        }
        // The result is stored before the callback runs, so a callback that calls checkLicense
        // sees the new value.
        b();
		
	}

	@Override
	public final void licenseCheckedAsValid() {
        checker.result = EvrivoLicenseChecker$CheckResult.LICENSED;
		a();

	}

}
