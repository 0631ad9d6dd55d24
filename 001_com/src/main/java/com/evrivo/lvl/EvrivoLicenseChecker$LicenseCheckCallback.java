package com.evrivo.lvl;

// Method names match LicenseCheckerCallback, so LVLChecker$LVLCallbackWrapper
// serves both interfaces with the same methods.
public interface EvrivoLicenseChecker$LicenseCheckCallback {
	// Called when the license is valid.
	public void a();

	// Called when the license is invalid or could not be checked.
	public void b();
}
