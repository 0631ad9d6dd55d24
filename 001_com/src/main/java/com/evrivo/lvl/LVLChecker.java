package com.evrivo.lvl;

import android.content.Context;
import android.provider.Settings.Secure;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;

public class LVLChecker extends EvrivoLicenseChecker {

    public LVLChecker(Context context) {
		super(context);
		// context and context2 hold the same Context.
		this.context2 = context;
	}

	private Context context2;
	private ServerManagedPolicy policy;
    
    public LVLChecker$LVLCallbackWrapper callbackWrapper = new LVLChecker$LVLCallbackWrapper(this);

    private LicenseChecker licenseChecker;

	public final void startCheck() {

		String id = Secure.getString(context2.getContentResolver(),
				Secure.ANDROID_ID);
		policy = new ServerManagedPolicy(context2,
				new AESObfuscator(salt, context2.getPackageName(), id));
				// Construct the LicenseChecker with a policy.
				licenseChecker = new LicenseChecker(context2,
						policy,
						"BASE64_PUBLIC_KEY_PLACEHOLDER");
		// The wrapper is passed only when a callback is set, so setCallback must come before
		// startCheck, or the checker never receives the wrapper.
		if (getCallback()!=null) licenseChecker.a(callbackWrapper);
	}

	public final void stopCheck() {
		// Guards against stopCheck being called before startCheck has created the checker.
		if (licenseChecker != null)
			licenseChecker.a();
	}
	
    // Generate 20 random bytes, and put them here.
    private static final byte[] salt = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
    };

	@Override
	public final EvrivoLicenseChecker$CheckResult checkLicense() {
		
		EvrivoLicenseChecker$CheckResult result;
		
		String id = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		ServerManagedPolicy policy;
		policy = new ServerManagedPolicy(context,
	            	new AESObfuscator(salt, context.getPackageName(), id));
		
		// Maps the policy's answer: RETRY becomes ERROR, and any value not named here becomes
		// NO_CHECKED.
		switch (policy.a()) {			
			case LICENSED:
				result = EvrivoLicenseChecker$CheckResult.LICENSED;
				break;
			case NOT_LICENSED:
				result =  EvrivoLicenseChecker$CheckResult.NOTLICENSED;
				break;
			case RETRY :
				result = EvrivoLicenseChecker$CheckResult.ERROR;
				break;
			default:
				result = EvrivoLicenseChecker$CheckResult.NO_CHECKED;
		}
		
		return result;
	}
}
