/*
 * Answers checkLicense with the result ZirconiaCallbackWrapper last stored, or NO_CHECKED until
 * then.
 */
package com.evrivo.lvl;

import android.content.Context;

import com.samsung.zirconia.Zirconia;

public class ZirconiaChecker extends EvrivoLicenseChecker {

	public ZirconiaChecker(Context context) {
		super(context);
	}

	Zirconia zirconia;

	/**
	 * It is static, so every instance shares one value, and volatile, so listener writes are seen
	 * by other threads.
	 */
	static volatile EvrivoLicenseChecker$CheckResult result = EvrivoLicenseChecker$CheckResult.NO_CHECKED;
	
	private ZirconiaCallbackWrapper listener = new ZirconiaCallbackWrapper(
			this);

	@Override
	public final EvrivoLicenseChecker$CheckResult checkLicense() {
		return result;
	}
}
