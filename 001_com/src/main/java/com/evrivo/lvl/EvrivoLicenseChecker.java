/*
 * Base for license checkers: createChecker builds the concrete subclass named in a string
 * resource, subclasses answer checkLicense, and the callback kept here is where their wrappers
 * forward outcomes.
 */
package com.evrivo.lvl;

import android.content.Context;

import com.evrivo.noreg.english_turkish.deluxe.R;

import java.lang.reflect.Constructor;

public abstract class EvrivoLicenseChecker {

	public abstract EvrivoLicenseChecker$CheckResult checkLicense();

	protected Context context;

	public EvrivoLicenseChecker(Context context) {
		super();
		this.context = context;
	}

	private EvrivoLicenseChecker$LicenseCheckCallback callback;

	// Instantiates the checker class named in resources; returns null if that fails.
	public static EvrivoLicenseChecker createChecker(Context context) {

		Class checker = null;
		String className = context.getString(R.string.checker_class_name);

		EvrivoLicenseChecker inst = null;
		try {
			checker = Class.forName(className);
			// The named class must have a public constructor taking one Context; a wrong name,
			// constructor or type ends in the catch.
			Constructor constructor = checker.getConstructor(Context.class);

			inst = (EvrivoLicenseChecker) constructor.newInstance(context);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return inst;
	}

    public final void setCallback(EvrivoLicenseChecker$LicenseCheckCallback callback) {
        this.callback = callback;
    }
	
	
	public final EvrivoLicenseChecker$LicenseCheckCallback getCallback(){
		return this.callback;
	}

}
