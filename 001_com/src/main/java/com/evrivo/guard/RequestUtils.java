/*
 * Builds the serial-check GET request and supplies a device identifier that stays stable between
 * runs. buildRequest takes the URL from resources and adds the protocol number, the encrypted
 * device id, the device model and the encrypted serial. resolveDeviceId caches its UUID in a
 * static field and in preferences, so later calls and restarts reuse it. encryptString and crypt
 * run Blowfish with a key generated in code.
 */
package com.evrivo.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrivo.noreg.english_turkish.deluxe.R;
import com.evrivo.settings.PreferencesKeys;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Build serial check requests according to the protocol.
 *
 */
public class RequestUtils {

    /**
     * Process-wide cache of the device UUID. It is null until resolveDeviceId first runs and is
     * then reused by every request in the process.
     */
    protected static UUID deviceUuid;

    /**
     * Build request.
     *
     * @param context
     * @param serial
     * @return request with protocol, device id, device model and serial
     */
    public static Request buildRequest(final Context context, final String serial) {

        final Request request = new Request(Request.Type.HTTP_GET);
        request.setUrl(context.getString(R.string.guard_url));

        final String deviceId = resolveDeviceId(context);

        request.addParameter("protocol", "3", false);

        // Only the device id and serial pass through Blowfish.encrypt; the protocol number and
        // model go as plain values.
        request.addParameter("p1", Blowfish.encrypt(deviceId), true);

        request.addParameter("p2", Build.MODEL, false);

        request.addParameter("p3", Blowfish.encrypt(serial), true);

        return request;
    }

    /**
     * Returns the stored device id or builds one from telephony id, MAC address or Android id.
     *
     * @param context
     * @return device id
     */
    private static String resolveDeviceId(final Context context) {
        // Sources are tried in order: static cache, saved "device_id" preference, telephony id,
        // Wi-Fi MAC address, ANDROID_ID, then a random UUID. The first usable one wins.
        if (deviceUuid == null) {
            SharedPreferences settings = PreferencesKeys.getMigratedSettings(context);
            String deviceIdStr;
            if ((deviceIdStr = settings.getString("device_id", null)) != null) {
                // A malformed stored string makes UUID.fromString throw IllegalArgumentException,
                // which this method does not catch.
                deviceUuid = UUID.fromString(deviceIdStr);
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = manager.getDeviceId();
                try {
                    // The telephony id is used unless it is null, empty or equal to the excluded
                    // literal; otherwise the Wi-Fi branch is tried.
                    if (deviceId != null && !deviceId.equals("0000000000000") && !TextUtils.isEmpty(deviceId)) {
                        // nameUUIDFromBytes is name-based (MD5), so the same source string always
                        // gives the same UUID.
                        deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                    } else {
                        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        String wifiId = null;
                        if (wm != null
                                && wm.getConnectionInfo() != null
                                && (wifiId = wm.getConnectionInfo().getMacAddress()) != null) {
                            deviceUuid = UUID.nameUUIDFromBytes(wifiId.getBytes("utf8"));
                        } else {
                            String android_id = Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            // The excluded ANDROID_ID literal is treated like a missing one and
                            // leads to a random UUID.
                            if (android_id != null
                                    && !"9774d56d682e549c".equals(android_id)) {
                                deviceUuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
                            } else {
                                deviceUuid = UUID.randomUUID();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception inside the try, such as from getBytes or the Wi-Fi lookup,
                    // falls back to a random UUID. That UUID is still saved below.
                    deviceUuid = UUID.randomUUID();
                }
                // Saving the derived UUID makes later processes take the preference branch, so
                // even a random fallback stays fixed after the first run. commit writes
                // synchronously.
                settings.edit().putString("device_id", deviceUuid.toString()).commit();
            }
        }
        return deviceUuid.toString();
    }

    /**
     * Encrypt string to bytes. Blowfish is used.
     *
     * @param text
     * @return encrypted bytes or null on failure
     */
    public static byte[] encryptString(final String text) {
        byte[] data = null;
        try {
            data = crypt(text.getBytes("UTF-8"), true);
        } catch (final UnsupportedEncodingException e) {
            // On an encoding failure data stays null, so callers must handle a null return.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Processes data with Blowfish using the built-in key.
     *
     * @param data
     * @param isEncrypt
     * @return processed bytes or null on failure
     */
    public static byte[] crypt(final byte[] data, final boolean isEncrypt) {
        // Each call builds a fresh Blowfish instance and sets the key again, so calls share no
        // cipher state.
        final Blowfish blowfish = new Blowfish();
        byte[] key = null;
        byte[] rez = null;
        try {
            // 56-byte key computed from the index
            key = new byte[56];
            for (int i = 0; i < 56; ++i) {
                // Each key byte is i cubed minus twice i squared plus seven times i, taken mod 256
                // and cast to byte. Values above 127 become negative bytes. The largest term, 55
                // cubed, fits easily in an int.
                key[i] = (byte) ((i * i * i - 2 * i * i + 7 * i) % 256);
            }
            blowfish.setKey(key);
            // isEncrypt true encrypts and false decrypts with the same key. Any exception is
            // printed and leaves rez null.
            rez = blowfish.crypt(data, isEncrypt);
        } catch (com.evrivo.guard.BlowfishException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rez;
    }
}
