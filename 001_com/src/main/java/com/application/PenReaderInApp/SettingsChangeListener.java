/*
 * Reacts to any shared-preference change by rebuilding every pen setting from preferences; the
 * changed key is ignored.
 */
package com.application.PenReaderInApp;

import android.content.SharedPreferences;

final class SettingsChangeListener
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  private PenReaderView owner;
  
  SettingsChangeListener(PenReaderView owner)
  {
    this.owner = owner;
  }
  
  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key)
  {
    this.owner.checkPenReaderSettings(null);
  }
}
