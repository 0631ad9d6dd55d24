package com.evrivo.core;

/**
 * Registration modes; the ordinal is handed to the engine's setRegistrationMode.
 */
public enum Launcher$RegMode {
    /**
     * Order matters: regDemo is ordinal 0 and regSuper is 1, so a new or moved constant changes
     * what the engine gets.
     */
    regDemo,
    regSuper
}
