/*
 * Empty class with no members, state or behaviour.
 */
package com.evrivo.settings;

public class PreferenceUtils {}
