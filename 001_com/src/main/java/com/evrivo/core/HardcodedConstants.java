/*
 * Holds a static map from registration statuses to the string resource ids shown for them. The
 * class initializer fills it once, and looking up a status that is not listed returns null.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.sync.RegisterToSyncClient;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains constants that are hardcoded in the application.
 */
public final class HardcodedConstants {

    /**
     * Map that contains relations between registration status and string
     * resource id.
     */
    public static final Map statusResourceIds = new HashMap();

    static {
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.AlreadyRegistered, R.string.user_already_registered);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.InterfaceClosed, R.string.interface_closed);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.InvalidEmail, R.string.invalid_email);
        // InvalidReguest and IncorrectRequest share the invalid-request message, so the map has
        // nine keys but only eight distinct resource ids.
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.InvalidReguest, R.string.invalid_request);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.IncorrectRequest, R.string.invalid_request);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.NetworkProblem, R.string.network_problem);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.ServerProblem, R.string.server_problem);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.UnknownUser, R.string.unknown_user);
        statusResourceIds.put(RegisterToSyncClient.RegisterStatus.UnknowCodeResponse, R.string.unknown_code_response);
    }
}
