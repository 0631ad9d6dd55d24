/*
 * Empty final class with no members, state or behaviour.
 */
package com.evrivo.settings;

public final class PreferencesKeys$User {}
