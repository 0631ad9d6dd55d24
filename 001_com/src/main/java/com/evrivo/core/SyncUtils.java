/*
 * Builds the clients and parameters used by sync and ads, and filters the words received during a
 * sync. Brand, server and URI values come from string resources; the account email and password
 * come from the default shared preferences under sync_email and sync_pass. Other helpers turn a
 * registration status into a message and check email syntax.
 */
package com.evrivo.core;

import com.evrivo.noreg.english_turkish.deluxe.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrivo.sync.AdsClient;
import com.evrivo.sync.AdsClient$Params;
import com.evrivo.sync.IWordSync;
import com.evrivo.sync.RegisterToSyncClient;
import com.evrivo.sync.SyncClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class SyncUtils {
    /**
     * Left null when the platform offers no MD5 implementation.
     */
    private static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            md5Digest = null;
            e.printStackTrace();
        }
    }

    public static AdsClient createAdsClient(Context c) {
        // The brand resource must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException.
        return new AdsClient(Integer.parseInt(c.getString(R.string.mo_sync_brand)));
    }

    public static String getRegisterStatusMessage(Context context, RegisterToSyncClient.RegisterStatus status) {
        // A status with no resource id in the table throws IllegalArgumentException;
        // InterfaceClosed uses a string with one format argument, filled with the status's goto
        // URL.
        Integer id = (Integer)HardcodedConstants.statusResourceIds.get(status);
        if (id == null) {
            throw new IllegalArgumentException("RegisterStatus is unknown");
        }
        if (status == RegisterToSyncClient.RegisterStatus.InterfaceClosed) {
            return context.getString(id.intValue(), status.getGotoUrl());
        }
        return context.getString(id.intValue());
    }

    /**
     * Keeps only words whose direction exists in this dictionary and whose word is in the search
     * dictionary. The sync time stays in seconds, as the Time column holds it.
     */
    public static Collection collectWordsForSync(Collection wordsDuringSync, DictManager dict) {
        Dictionary searchDict = dict.getSearchDictionary();
        String word = null;
        List wordsForSync = new LinkedList();
        for (IWordSync wordDuringSync : (Collection<IWordSync>)wordsDuringSync) {
            // Records whose language pair has no index in this dictionary are dropped, and so are
            // words missing from the search dictionary.
            if (dict.getIndexByDirection(new Direction(wordDuringSync.getFromLanguage(), wordDuringSync.getToLanguage())) != null) {
                word = wordDuringSync.getWord();
                if (searchDict.containsWord(word)) {
                    WordItem wordItem = searchDict.lookupWord(word, -1, false);
                    // The directions stored come from the looked-up item; the record supplies only
                    // the time and the action.
                    WordItemForSync item = new WordItemForSync(wordItem, wordDuringSync.getTime(),
                            wordItem.getDirection().getFrom(), wordItem.getDirection().getTo());
                    item.setAction(wordDuringSync.getAction());
                    item.setSynced(true);
                    wordsForSync.add(item);
                }
            }
        }
        return wordsForSync;
    }

    public static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static boolean isValidEmail(String email) {
        // matches() tests the whole string, so leading or trailing spaces fail.
        return emailPattern.matcher(email).matches();
    }

    public static AdsClient$Params createAdsParams(Context context) {
        AdsClient$Params params = new AdsClient$Params();
        params.setContext(context);
        context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).getString("register_id", "").equals("");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing email becomes an empty string rather than null.
        String email = preferences.getString("sync_email", "");
        params.setEmail(email);
        // Devel mode is read from a separate preferences file and is false when never set.
        params.setDevelMode(context.getSharedPreferences("TEST_MODE_PREFS", Context.MODE_PRIVATE).getBoolean("KEY_NEWS_DEVEL", false));
        return params;
    }

    public static String getSyncServerName(Context context) {
        return context.getString(R.string.mo_sync_interface_server_name);
    }

    public static SyncClient createSyncClient(Context c) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
        // Missing credentials are passed as empty strings, and a malformed URI resource is
        // reported as IllegalArgumentException.
        try {
            return new SyncClient(new URI(c.getString(R.string.mo_sync_uri)),
                    pref.getString("sync_email", ""),
                    pref.getString("sync_pass", ""),
                    c.getString(R.string.mo_sync_brand));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("R.string.sync_uri is not uri");
        }
    }

    public static int getSupportBrandId(Context context) {
        // Maps the brand name to a supported brand and parses that brand's code as an integer.
        return Integer.parseInt(HardcodedConstants$SupportBrands.parseBrand(Utils.getBrandName(context)).getCode());
    }
}
