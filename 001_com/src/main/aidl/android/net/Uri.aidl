package android.net;

/** Declares the framework's Uri, which the service interfaces pass, to the aidl tool. */
parcelable Uri;
