package com.evrivo.lvl;

// Result of a license check; NO_CHECKED until a check has answered.
public enum EvrivoLicenseChecker$CheckResult {
	LICENSED,
	NOTLICENSED,
	ERROR,
	NO_CHECKED
}
