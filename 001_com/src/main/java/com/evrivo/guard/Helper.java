package com.evrivo.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrivo.settings.PreferencesKeys;

/**
 * Helps to check serial.
 *
 */
public class Helper {

    /**
     * The reply is handled on the main looper, and target gets exactly one message whose what is
     * 0, 1 or left as obtained.
     */
    public static void checkSerial(Context context, String serial, Handler target) {
        final Message message = Message.obtain(target);
        final Request request = RequestUtils.buildRequest(context, serial);
        final HttpEngine engine = new HttpEngine();
        engine.execute(request, new GuardResponseHandler(Looper.getMainLooper(), context, message));
    }

    /**
     * Save time of the last activation.
     *
     * @param context
     * @param time    time in milliseconds.
     */
    public static boolean setLastActivation(Context context, long time) {
        // commit() writes synchronously and returns whether the write succeeded; 0 marks the
        // activation as reset.
        final SharedPreferences.Editor editor = PreferencesKeys.getMigratedSettings(context).edit();
        editor.putLong("lastActivation", time);
        return editor.commit();
    }

    /**
     * Save serial value.
     *
     * @param context
     * @param serial  serial to store
     */
    public static boolean saveSerial(Context context, String serial) {
        final SharedPreferences.Editor editor = PreferencesKeys.getMigratedSettings(context).edit();
        // Passing null, as the guard handler does, clears the stored serial.
        editor.putString("sn", serial);
        return editor.commit();
    }

}
