/*
 * Answers every checkLicense call with LICENSED; createChecker can select it when the resource
 * names this class.
 */
package com.evrivo.lvl;

import android.content.Context;

public class LicenseChekerStub extends EvrivoLicenseChecker {

	public LicenseChekerStub(Context context) {
		super(context);
	}

	@Override
	public final EvrivoLicenseChecker$CheckResult checkLicense() {
		return EvrivoLicenseChecker$CheckResult.LICENSED;
	}
	

}
