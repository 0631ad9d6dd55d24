/*
 * Shows one dictionary word and its definition in a home-screen widget, fetched from the content
 * provider of a separate dictionary application and refreshed on a timer, on user taps and on
 * system broadcasts. Each widget id gets a WidgetWordState that restores its settings and last
 * word from the "WIDGET" shared preferences, under keys prefixed with the widget id. Update,
 * settings and launch actions on that state post a WordRequester. The requester checks that the
 * dictionary package is installed, queries the provider in an AsyncTask and reports back through
 * actionUpdateCallback, which stores the word and redraws. DirectionManager reads the available
 * dictionary directions once from a raw resource and shares them statically, while UpdateInterval
 * lists the refresh periods a user can choose; subclasses supply the three layouts.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class WidgetWord extends WidgetBase {
    /**
     * Layout for the normal word view, chosen by createRemoteViews when no "message" parameter is
     * given.
     */
    protected abstract int getLayout(Context ctx);
    /**
     * Layout for status texts such as loading or no dictionary, chosen when createRemoteViews gets
     * "message" as its first parameter.
     */
    protected abstract int getLayoutMessage(Context ctx);        
    /**
     * Layout returned by createRemoteViewsReinit.
     */
    protected abstract int getLayoutReinit(Context ctx);
    
    
    /**
     * Auto-update state used by restoreState when a widget has no stored preference for it.
     */
    public static final boolean UPDATE_INTERVAL_DEFAULT_ENABLED = true;
    /**
     * Lengths in milliseconds, used to build interval lengths and to floor times to whole minutes;
     * for example 15*MINUTE is 900000.
     */
    private static final int MINUTE = 60 * 1000;
    private static final int HOUR = 3600 * 1000; 
    
    /**
     * One choosable refresh period: id is the value stored in preferences and intent extras, label
     * is a string resource, and millis is the period length.
     */
    public static class UpdateInterval {
        /**
         * Must be set before any toString call, because toString resolves the label through this
         * context; a null value makes toString throw.
         */
        public static Context ctx;
        public final String id;
        public final int label;
        public final long millis;
        
        public UpdateInterval(String id, int labelRes, long millis) {
            this.id = id;
            this.label = labelRes;
            this.millis = millis;
        }
        
        /**
         * Returns the localized label, so any list that shows these objects by their toString
         * shows readable names.
         */
        public String toString() {
            return ctx.getResources().getString(label);
        }
        
        /**
         * Linear search by id. An unknown id falls back to the default, and so does a null id,
         * since equals(null) is false; for example "2hours" yields the "1day" entry.
         */
        static UpdateInterval valueOf(String id) {
            for (UpdateInterval ui : UPDATE_INTERVALS) {
                if (ui.id.equals(id))
                    return ui;
            }
            
            return UPDATE_INTERVAL_DEFAULT;
        }
    }
    
    /**
     * Intent extra keys shared by actionSettings, the settings activity and
     * actionSettingsCallback.
     */
    public static String EXTRA_UPDATE_INTERVAL_ENABLED = "extra_update_interval_enabled";
    public static String EXTRA_UPDATE_INTERVAL_VALUE   = "extra_update_interval_value";
    public static String EXTRA_DIRECTION_VALUE = "extra_direction_value";
    
    /**
     * Order matters: the default is taken from the last slot of this array.
     */
    public static UpdateInterval[] UPDATE_INTERVALS = new UpdateInterval[] {
        new UpdateInterval("5min", R.string.shdd_widget_word_settings_autoupdate_interval_value_5min, 5*MINUTE),
        new UpdateInterval("15min", R.string.shdd_widget_word_settings_autoupdate_interval_value_15min, 15*MINUTE),
        new UpdateInterval("30min", R.string.shdd_widget_word_settings_autoupdate_interval_value_30min, 30*MINUTE),
        new UpdateInterval("1hour", R.string.shdd_widget_word_settings_autoupdate_interval_value_1hour, 1*HOUR),
        new UpdateInterval("3hours", R.string.shdd_widget_word_settings_autoupdate_interval_value_3hours, 3*HOUR),
        new UpdateInterval("6hours", R.string.shdd_widget_word_settings_autoupdate_interval_value_6hours, 6*HOUR),
        new UpdateInterval("12hours", R.string.shdd_widget_word_settings_autoupdate_interval_value_12hours, 12*HOUR),
        new UpdateInterval("1day", R.string.shdd_widget_word_settings_autoupdate_interval_value_1day, 24*HOUR),
    };
    
    /**
     * The last entry, "1day", which is 24*HOUR = 86400000 ms; reordering the array changes which
     * interval new widgets get.
     */
    public static final UpdateInterval UPDATE_INTERVAL_DEFAULT = UPDATE_INTERVALS[UPDATE_INTERVALS.length - 1];
    
    
    /**
     * A dictionary direction: the id used in the provider query URI, and its display name per
     * language code.
     */
    public static class Direction {
        public final String dictId;
        public final HashMap<String, String> localizedMap;
        
        public Direction(String dictId, HashMap<String, String> localizedMap) {
            this.dictId = dictId;
            this.localizedMap = localizedMap;
        }
        
        /**
         * Reads DirectionManager.ctx, so DirectionManager.getInstance must have run before a
         * Direction is shown as text.
         */
        public String toString() {
            return getLocalized(DirectionManager.ctx);
        }
        
        /**
         * Picks the name for the device language, else the "en" name; with "tr" stored, a Turkish
         * device gets that entry, a German one gets the "en" entry, and null comes back if neither
         * key exists.
         */
        public String getLocalized(Context ctx) {
            String localeLang = ctx.getResources().getConfiguration().locale.getLanguage();
            return localizedMap.get(localizedMap.containsKey(localeLang) ? localeLang : "en");
        }
    }
    
    /**
     * All data is static and shared by every widget; the instance is only a handle. Loading
     * happens once, with the first context passed to getInstance.
     */
    public static class DirectionManager {
        public static Context ctx;
        private static DirectionManager instance = new DirectionManager();
        
        private static String DICT_IDS = null;
        private static List<String> dictIds; 
        private static Direction[] directions;
        /**
         * Maps each direction id to its names keyed by language code.
         */
        private static HashMap<String, HashMap<String, String>> LOCALIZED_DIRECTIONS = null;
        
        /**
         * Only the first call stores the context and loads; later calls reuse that first context
         * whatever they pass.
         */
        public static DirectionManager getInstance(Context ctx) {
            if (DirectionManager.ctx == null) {
                DirectionManager.ctx = ctx;
                load();
            }
            
            return instance;
        }
        
        /**
         * Parses the locale raw resource line by line. A "ListIndex:<id>" line opens a new
         * direction, and every other line "<code>:<name>" adds a name to the most recently opened
         * one. Parsing runs only while a map is null, but loadDirections rebuilds the array on
         * every call.
         */
        public static void load() {
            if (LOCALIZED_DIRECTIONS == null || dictIds == null) {
                LOCALIZED_DIRECTIONS = new HashMap<String, HashMap<String,String>>(3);
                dictIds = new ArrayList<String>(1);
                
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                ctx.getResources().openRawResource(R.raw.locale)));
                
                try {
                    String str;
                    String currentListId = null;
                    while ((str = reader.readLine()) != null) {
                        // Only the text between the first and second colon becomes the value, so a
                        // colon inside a name cuts it short.
                        String[] out = str.split(":");
                        
                        if (out[0].equals("ListIndex")) {
                            currentListId = out[1];
                            dictIds.add(currentListId);
                            LOCALIZED_DIRECTIONS.put(currentListId, new HashMap<String, String>());
                        } else {
                            // The numeric code goes through swap before lookup, so
                            // Language.fromCode receives it with its bytes reversed; getShortForm
                            // gives the key that getLocalized later compares with the device
                            // language.
                            String isoLanguage = Language.fromCode(swap(Integer.valueOf(out[0]))).getShortForm();
                            Log.i(WidgetWord.class.toString(), isoLanguage + " = " + out[1]);
                            // A name line before any ListIndex line has no current id, so get
                            // returns null and the put throws, which ends parsing in the catch
                            // below.
                            LOCALIZED_DIRECTIONS.get(currentListId).put(isoLanguage, out[1]);
                        }
                    }                    
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            loadDirections();
        }
        
        // reverses the byte order of the value
        public static int swap( int value ) {
            // Example: 0x11223344 gives b1=0x44, b2=0x33, b3=0x22, b4=0x11 and a result of
            // 0x44332211.
            int b1 = (value >>>  0) & 0xff;
            int b2 = (value >>>  8) & 0xff;
            int b3 = (value >>> 16) & 0xff;
            int b4 = (value >>> 24) & 0xff;

            return  b1 << 24 | b2 << 16 | b3 << 8  | b4 << 0;
        }

        public Direction[] getDirections() {
            return directions;
        }
        
        /**
         * Unknown or null ids fall back to the first direction, which is how a widget with no
         * stored direction gets one. With no directions loaded, directions[0] throws.
         */
        public Direction getDirectionByDictId(String dictId) {
            for (Direction dir : directions) {
                if (dir.dictId.equals(dictId))
                    return dir;
            }
            
            return directions[0];
        }
        
        /**
         * True when the resource declared exactly one ListIndex.
         */
        public boolean isSingleDictionary() {
            return dictIds.size() == 1;
        }
        
        /**
         * Keeps file order, so the first ListIndex becomes the fallback used by
         * getDirectionByDictId.
         */
        private static void loadDirections() {
            directions = new Direction[dictIds.size()];
            for (int i = 0; i < dictIds.size(); ++i) {
                directions[i] = new Direction(dictIds.get(i), LOCALIZED_DIRECTIONS.get(dictIds.get(i)));
            }
        }
    }
    
    
    /**
     * The name is handed to WidgetBase unchanged.
     */
    public WidgetWord(String widgetName) {
        super(widgetName);
    }
    /**
     * Binds each widget id's state to this subclass, so the state can reach the subclass layouts
     * and action names.
     */
    protected WidgetWordState createWidgetState(Context ctx, int appWidgetId) {
        return new WidgetWordState(ctx, appWidgetId, this);
    }    
    
    
    /**
     * Walks every registered state of every widget class and casts it to WidgetWordState, so the
     * shared map must hold only states of that type or the cast throws.
     */
    static void checkOnMediaChanged(Context ctx, Intent intent) {
        for (Class<? extends WidgetBase> clid : widgets.keySet()) {
            for (WidgetStateEntry wse : widgets.get(clid))
                ((WidgetWordState)wse.widgetState).checkNeedUpdateOnMediaChanged(ctx, intent);
        }            
    }
    
    
    /**
     * Each widget decides from its own interval settings whether the time change starts a fetch.
     */
    static void checkOnTimeChanged(Context ctx, Intent intent) {
        for (Class<? extends WidgetBase> clid : widgets.keySet()) {
            for (WidgetStateEntry wse : widgets.get(clid))
                ((WidgetWordState)wse.widgetState).checkNeedUpdateOnTimeChanged(ctx);
        }        
    }
    
    
    /**
     * Same walk as checkOnMediaChanged; only widgets in an error state refetch.
     */
    static void checkOnPackageChanged(Context ctx, Intent intent) {
        for (Class<? extends WidgetBase> clid : widgets.keySet()) {
            for (WidgetStateEntry wse : widgets.get(clid))
                ((WidgetWordState)wse.widgetState).checkNeedUpdateOnPackageChanged(ctx, intent);
        }        
    }
    
    
    /**
     * State of one widget instance. Every persisted value lives under the widget id plus a suffix;
     * for example widget 42 stores its direction under "42_direction".
     */
    private static class WidgetWordState extends WidgetState {
        private static final String PREFS_KEY_WORD_TITLE = "_word_title";
        private static final String PREFS_KEY_WORD_DEFINITION = "_word_definition";
        private static final String PREFS_KEY_WORD_DICT_URI = "_word_dict_uri";
        private static final String PREFS_KEY_UPDATE_INTERVAL_ENABLED = "_update_inverval_enabled";
        private static final String PREFS_KEY_UPDATE_INTERVAL_VALUE   = "_update_inverval_value";
        private static final String PREFS_KEY_UPDATE_INTERVAL_LAST_TIME = "_update_inverval_last_time";
        private static final String PREFS_KEY_DIRECTION =  "_direction";
        private static final String PREFS_KEY_DIRECTION_CHANGES_FLAG =  "_direction_changes_flag";
        
        /**
         * Codes stored in curState and passed as resultCode to actionUpdateCallback. curState
         * starts at 0, STATE_INITIALIZING, because it is an unassigned int field.
         */
        private static int STATE_INITIALIZING = 0;
        private static int STATE_NORMAL = 1;
        private static int STATE_NO_APP = 2;
        private static int STATE_NO_RESULT = 3;
        
        private WidgetWord widgetWord;
        private int curState;
        
        private WordWrap word;
        
        private UpdateInterval settingsUpdateIntervalValue;
        private boolean settingsUpdateIntervalEnabled;        
        private Direction settingsDirection;
        /**
         * Once true, queries always use the chosen direction's id. Before that, with no word, the
         * query uses an empty id, and the first result then decides the direction.
         */
        private boolean settingsDirectionChangesFlag;
        /**
         * Time of the last timed refresh, floored to a whole minute; the next one is due at this
         * plus the interval length.
         */
        private long settingsUpdateIntervalLastTime;
        
        /**
         * Marks a pending background fetch that shows no toasts. Together with isUpdating it
         * blocks starting a second fetch and drives the spinner in fillShare.
         */
        private boolean isUpdatingStealth;
        /**
         * The widget's last word fetch, which a direction change cancels.
         */
        private AsyncTask<Void, Void, Object> cur;
        
        
        /**
         * Restores right away, and that may already schedule a fetch.
         */
        public WidgetWordState(Context ctx, int appWidgetId, WidgetWord widgetWord) {
            super(ctx, appWidgetId);
            this.widgetWord = widgetWord;
            restoreState(ctx);            
        }
        
        
        /**
         * Defaults for missing keys: auto-update on, the "1day" interval, last time now (so the
         * first timed refresh waits a full interval), the first direction, and the flag off.
         */
        protected void restoreState(Context ctx) {
            this.settingsUpdateIntervalEnabled = ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).getBoolean(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_ENABLED, UPDATE_INTERVAL_DEFAULT_ENABLED);
            this.settingsUpdateIntervalValue = UpdateInterval.valueOf(ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).getString(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_VALUE, UPDATE_INTERVAL_DEFAULT.id));
            this.settingsUpdateIntervalLastTime = ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).getLong(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_LAST_TIME, System.currentTimeMillis());
            // getInstance also loads the direction list on first use.
            this.settingsDirection = DirectionManager.getInstance(ctx).getDirectionByDictId(ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).getString(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION, null));
            this.settingsDirectionChangesFlag = ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE).getBoolean(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION_CHANGES_FLAG, false);
            
            restoreWord(ctx);
        }
        
        /**
         * With no stored word, a background fetch starts after 1555 ms. With a stored word,
         * curState becomes normal unless the interval check has already started a fetch.
         */
        private void restoreWord(Context ctx) {
            this.word = WordWrap.restoreFrom(
                    ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE), appWidgetId);
            
            if (this.word == null)
                actionUpdateStealth(ctx, 1555);
            else if (!checkNeedUpdateOnTimeChanged(ctx))
                curState = STATE_NORMAL;
        }
        
        
        /**
         * Writes settings and then the word; commit writes synchronously before returning.
         */
        public void saveState(Context ctx) {
            ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_ENABLED, settingsUpdateIntervalEnabled)
                .putString(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_VALUE, settingsUpdateIntervalValue.id)
                .putLong(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_LAST_TIME, settingsUpdateIntervalLastTime)
                .putString(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION, settingsDirection.dictId)
                .putBoolean(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION_CHANGES_FLAG, settingsDirectionChangesFlag)
                .commit();
            
            saveWord(ctx);
        }
        
        /**
         * A null word writes null values, and SharedPreferences treats a null putString as a
         * removal, so restoreFrom later finds no title and returns null.
         */
        private void saveWord(Context ctx) {
            ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
                .edit()
                .putString(String.valueOf(appWidgetId) + PREFS_KEY_WORD_TITLE, word == null ? null : word.title)
                .putString(String.valueOf(appWidgetId) + PREFS_KEY_WORD_DEFINITION, word == null ? null : word.prepareDefinitionToSerialization())
                .putString(String.valueOf(appWidgetId) + PREFS_KEY_WORD_DICT_URI, word != null ? word.dictUri.toString() : null)
                .commit();
        }
        
        
        /**
         * Removes every key of this widget id, settings and word alike.
         */
        public void deleteState(Context ctx) {
            ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
            .edit()
            .remove(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_ENABLED)
            .remove(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_VALUE)
            .remove(String.valueOf(appWidgetId) + PREFS_KEY_UPDATE_INTERVAL_LAST_TIME)
            .remove(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION)
            .remove(String.valueOf(appWidgetId) + PREFS_KEY_DIRECTION_CHANGES_FLAG)
            .commit();
            
            deleteWord(ctx);
        }
        
        private void deleteWord(Context ctx) {
            ctx.getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
                .edit()
                .remove(String.valueOf(appWidgetId) + PREFS_KEY_WORD_TITLE)
                .remove(String.valueOf(appWidgetId) + PREFS_KEY_WORD_DEFINITION)
                .remove(String.valueOf(appWidgetId) + PREFS_KEY_WORD_DICT_URI)
                .commit();
        }        
        
        
        /**
         * A first parameter of "message" selects the message layout; no parameters or anything
         * else selects the word layout.
         */
        public RemoteViews createRemoteViews(Context ctx, Object... customParams) {
            return (customParams == null || customParams.length <= 0 || !"message".equals(customParams[0])) ?
                    new RemoteViews(ctx.getPackageName(), widgetWord.getLayout(ctx))
                  : new RemoteViews(ctx.getPackageName(), widgetWord.getLayoutMessage(ctx));
        }
        
        
        public RemoteViews createRemoteViewsReinit(Context ctx, Object... customParams) {
            return new RemoteViews(ctx.getPackageName(), widgetWord.getLayoutReinit(ctx));
        }
        
        
        /**
         * Without the dictionary package, switches to the no-app view and shows a toast. Otherwise
         * it starts the dictionary activity by its action string in a new task.
         */
        public void actionAppLaunch(Context ctx, Intent intent) {
            if (!isEvriVoInstalled(ctx)) {
                curState = STATE_NO_APP;
                updateViews(ctx);
                showToast(ctx, R.string.shdd_widget_word_cant_launch_no_app);
            } else {
                Intent appLaunchIntent = new Intent("com.evrivo.noreg.english_turkish.deluxe");
                appLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                
                // The current word travels as a two-element array: title first, then the
                // dictionary URI.
                if (word != null)
                    appLaunchIntent.putExtra("dict", new String[] { word.title, word.dictUri.toString() });
                
                ctx.startActivity(appLaunchIntent);
            }
        }
        
        
        /**
         * User-triggered refresh. The flag is set before updateViews so the spinner shows at once,
         * and the requester runs 555 ms later. Nothing happens while any fetch is pending.
         */
        public void actionUpdate(Context ctx) {
            if (!isUpdating && !isUpdatingStealth) {
                isUpdating = true;
                // A Handler created this way posts to the calling thread's looper, so this must be
                // called on a thread that has one.
                new Handler().postDelayed(new WordRequester(ctx, this, false, false), 555);             
                updateViews(ctx);
            }
        }
        
        
        /**
         * Same as actionUpdate, but without toasts and with a delay in milliseconds chosen by the
         * caller.
         */
        private void actionUpdateStealth(Context ctx, long customTimeout) {
            if (!isUpdating && !isUpdatingStealth) {
                isUpdatingStealth = true;
                new Handler().postDelayed(new WordRequester(ctx, this, true, false), customTimeout);             
                updateViews(ctx);
            }
        }
        
        
        /**
         * Skips the pending-fetch guard and runs the requester at once with force set, so the
         * previous task is cancelled before a new one starts; the result still arrives
         * asynchronously.
         */
        private void actionUpdateForceNow(Context ctx) {
            isUpdating = false;
            isUpdatingStealth = true;
            new WordRequester(ctx, this, true, true).run();
            updateViews(ctx);
        }
        
        
        /**
         * Results are ignored unless a fetch is marked pending, so a second late result after the
         * flags were cleared is dropped. The result code becomes curState.
         */
        public void actionUpdateCallback(Context ctx, int resultCode, Object resultObject) {
            if (isUpdating || isUpdatingStealth) {
                isUpdating = false;
                isUpdatingStealth = false;
                curState = resultCode;                
                
                // The first word fetched without a chosen direction adopts its dictionary; for a
                // URI whose path is "/abc", getDictId gives "abc".
                if (!settingsDirectionChangesFlag && resultObject != null) {
                    settingsDirectionChangesFlag = true;
                    settingsDirection = DirectionManager.getInstance(ctx).getDirectionByDictId(((WordWrap)resultObject).getDictId());
                }
                
                // A null result clears the stored word as well.
                word = (WordWrap)resultObject;
                saveWord(ctx);
                
                // A new word redraws through actionReinit; a missing one only refreshes the
                // current views.
                if (word != null)
                    actionReinit(ctx);
                else
                    updateViews(ctx);
            }
        }
        
        
        /**
         * Sends the current values and the action the settings screen must broadcast back, which
         * later arrives in actionSettingsCallback.
         */
        public void actionSettings(Context ctx) {
            Intent intent = new Intent(ctx, WidgetSettingsActivity.class)
                        .putExtra("appWidgetId", appWidgetId)                        
                        .putExtra(EXTRA_UPDATE_INTERVAL_ENABLED, settingsUpdateIntervalEnabled)
                        .putExtra(EXTRA_UPDATE_INTERVAL_VALUE, settingsUpdateIntervalValue.id)
                        .putExtra(EXTRA_DIRECTION_VALUE, settingsDirection.dictId)
                        .putExtra("settings_cb_action", widgetWord.ACTION_WIDGET_SETTINGS_CB())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            ctx.startActivity(intent);            
        }
        
        
        /**
         * Applies values returned from the settings screen and persists them with saveState at the
         * end.
         */
        public void actionSettingsCallback(Context ctx, Intent intent) {
            
            
            if (settingsUpdateIntervalEnabled != intent.getExtras().getBoolean(EXTRA_UPDATE_INTERVAL_ENABLED)
                    || settingsUpdateIntervalValue != UpdateInterval.valueOf(intent.getExtras().getString(EXTRA_UPDATE_INTERVAL_VALUE))) {
                
                // A changed interval restarts counting from now, floored to a minute: a change at
                // 10:07:42 to 15min sets the last time to 10:07:00, so the first check at or after
                // 10:22 refreshes.
                settingsUpdateIntervalEnabled = intent.getExtras().getBoolean(EXTRA_UPDATE_INTERVAL_ENABLED);
                settingsUpdateIntervalValue = UpdateInterval.valueOf(intent.getExtras().getString(EXTRA_UPDATE_INTERVAL_VALUE));
                settingsUpdateIntervalLastTime = System.currentTimeMillis();
                settingsUpdateIntervalLastTime -= (settingsUpdateIntervalLastTime % MINUTE); // floor minute 
            }
            
            // Comparing by identity works because getDirectionByDictId always returns the shared
            // objects in the directions array. A changed direction fetches a new word at once;
            // otherwise the views are only redrawn.
            if (settingsDirection != DirectionManager.getInstance(ctx).getDirectionByDictId(intent.getExtras().getString(EXTRA_DIRECTION_VALUE))) {
                settingsDirection = DirectionManager.getInstance(ctx).getDirectionByDictId(intent.getExtras().getString(EXTRA_DIRECTION_VALUE));
                settingsDirectionChangesFlag = true;
                actionUpdateForceNow(ctx);
            } else {
                updateViews(ctx);
            }
            
            saveState(ctx);            
        }
        
        
        /**
         * Order of checks: initializing shows the loading text even when a word exists; any word
         * then shows as normal. Without a word, a missing package and an empty result show the
         * same text but leave different curState values.
         */
        protected RemoteViews populate(Context ctx, boolean forceInit, Object... customParams) {
            RemoteViews views;
            if (curState == STATE_INITIALIZING)
                views = prepareMessage(ctx, createRemoteViews(ctx, "message"), R.string.shdd_widget_word_loading);
            else if (word != null) {
                curState = STATE_NORMAL;
                views = prepareWord(ctx, createRemoteViews(ctx));
            }                
            else if (!isEvriVoInstalled(ctx)) {
                curState = STATE_NO_APP;
                views = prepareMessage(ctx, createRemoteViews(ctx, "message"), R.string.shdd_widget_word_no_dictionary);
            } else {
                curState = STATE_NO_RESULT;
                views = prepareMessage(ctx, createRemoteViews(ctx, "message"), R.string.shdd_widget_word_no_dictionary);
            }
            
            return views;
        }
        
        
        /**
         * The title is set to a single space and the definition is hidden, so only the message
         * shows.
         */
        private RemoteViews prepareMessage(Context ctx, RemoteViews views, int messageResID) {
            views.setTextViewText(R.id.title, " ");
            views.setViewVisibility(R.id.definition, View.GONE);
            views.setViewVisibility(R.id.message, View.VISIBLE);
            views.setTextViewText(R.id.message, ctx.getString(messageResID));
            fillShare(ctx, views);
            
            return views;
        }
        
        
        private RemoteViews prepareWord(Context ctx, RemoteViews views) {            
            views.setTextViewText(R.id.title, word.title);            
            views.setViewVisibility(R.id.title, View.VISIBLE);            
            views.setTextViewText(R.id.definition, word.definition);
            views.setViewVisibility(R.id.definition, View.VISIBLE);
            views.setViewVisibility(R.id.message, View.GONE);
            fillShare(ctx, views);
            
            return views;
        }
        
        
        /**
         * Wires taps for the whole widget, both update icons and the settings button; update and
         * update_ani are shown exclusively.
         */
        private void fillShare(Context ctx, RemoteViews views) {
            views.setOnClickPendingIntent(R.id.widget, prepareOnClickPendingIntent(ctx, widgetWord.ACTION_WIDGET_APP_LAUNCH()));
            views.setOnClickPendingIntent(R.id.update, prepareOnClickPendingIntent(ctx, widgetWord.ACTION_WIDGET_UPDATE()));
            views.setOnClickPendingIntent(R.id.update_ani, prepareOnClickPendingIntent(ctx, widgetWord.ACTION_WIDGET_UPDATE()));
            views.setOnClickPendingIntent(R.id.settings, prepareOnClickPendingIntent(ctx, widgetWord.ACTION_WIDGET_SETTINGS()));
            // The static icon shows only when no fetch is pending and loading has finished; in all
            // other cases the animated icon shows instead.
            views.setViewVisibility(R.id.update, !isUpdating && !isUpdatingStealth && curState != STATE_INITIALIZING ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.update_ani, isUpdating || isUpdatingStealth || curState == STATE_INITIALIZING ? View.VISIBLE : View.GONE);
        }        
        
        
        /**
         * Refetches only from an error state; a widget that shows a word or is still loading
         * ignores the broadcast.
         */
        public void checkNeedUpdateOnMediaChanged(Context ctx, Intent intent) {
            if (curState != STATE_NORMAL && curState != STATE_INITIALIZING)
                actionUpdateStealth(ctx, 555);
        }
        
        
        /**
         * Returns true when a timed refresh was due. In that case restoreWord leaves curState
         * unchanged.
         */
        public boolean checkNeedUpdateOnTimeChanged(Context ctx) {
            boolean updated = false;
            if (this.settingsUpdateIntervalEnabled) {
                long curTime = System.currentTimeMillis();
                curTime -= (curTime % MINUTE); // floor minute
                
                // Example: last 09:00:00, interval 1hour, now 10:00:30 floors to 10:00:00;
                // 10:00:00 <= 10:00:00, so a fetch starts and the last time becomes 10:00:00. The
                // time advances and is saved even when actionUpdateStealth declines because a
                // fetch is pending.
                if (settingsUpdateIntervalLastTime + this.settingsUpdateIntervalValue.millis <= curTime) {
                    actionUpdateStealth(ctx, 555);
                    settingsUpdateIntervalLastTime = curTime;
                    saveState(ctx);
                    updated = true;
                }
            }
            
            return updated;
        }
        
        
        public void checkNeedUpdateOnPackageChanged(Context ctx, Intent intent) {
            if (curState != STATE_NORMAL && curState != STATE_INITIALIZING)
                actionUpdateStealth(ctx, 555);
        }
    }
    
    
    /**
     * getPackageInfo throws when the package is absent; the empty catch turns that, or any other
     * failure, into false.
     */
    private static boolean isEvriVoInstalled(Context ctx) {
        boolean isInstalled = false;
        try {
            isInstalled = ctx.getPackageManager().getPackageInfo("com.evrivo.noreg.english_turkish.deluxe", 0) != null;
        } catch (Exception e) {}
        
        return isInstalled;
    }
    
    
    /**
     * One fetch attempt, run from a Handler delay or directly. isStealth suppresses error toasts,
     * and isForce cancels the widget's previous task first.
     */
    private static class WordRequester implements Runnable {
        private Context ctx;
        private WidgetWordState ws;
        private boolean isStealth;
        private boolean isForce;
        
        public WordRequester(Context ctx, WidgetWordState ws, boolean isStealth, boolean isForce) {
            this.ctx = ctx;
            this.ws = ws;
            this.isStealth = isStealth;
            this.isForce = isForce;
        }
        
        public void run() {
            // Without the package, the failure is reported synchronously and no task is created.
            if (!isEvriVoInstalled(ctx)) {
                ws.actionUpdateCallback(ctx, WidgetWordState.STATE_NO_APP, null);
                
                if (!isStealth)
                    showToast(ctx, R.string.shdd_widget_word_update_error_no_app);
            } else {
                // The widget's last task is cancelled, whichever requester started it.
                if (isForce && ws.cur != null)
                    ws.cur.cancel(false);
                
                (ws.cur = new AsyncTask<Void, Void, Object>() {
                    // The provider query runs on a background thread.
                    protected Object doInBackground(Void... params) {
                        return getFromEvriVo(ctx, ws);
                    };
                    
                    // Runs on the main thread. A cancelled task does not report, so a forced
                    // request's result is the one that lands in the state.
                    protected void onPostExecute(Object result) {
                        if (!isCancelled()) {
                            if (result == null) {
                                ws.actionUpdateCallback(ctx, WidgetWordState.STATE_NO_RESULT, null);
                                
                                if (!isStealth)
                                    showToast(ctx, R.string.shdd_widget_word_update_error_no_result);
                            }
                            else
                                ws.actionUpdateCallback(ctx, WidgetWordState.STATE_NORMAL, result);
                        }
                    };
                }).execute(new Void[0]);
            }
        }
    } 
    
    
    /**
     * Queries the dictionary provider for one word and returns null on no rows, a null cursor or
     * any read failure; a missing column, for example, makes getColumnIndex return -1 and the read
     * throw.
     */
    private static WordWrap getFromEvriVo(Context ctx, WidgetWordState ws) {
        WordWrap word = null;
        String dictId = "";
                
        // Until a word exists or a direction was chosen, dictId stays empty, so the URI ends in
        // "/" and the provider's own choice decides; otherwise the id is appended, as in
        // ".../widget/abc".
        if (ws.word != null || ws.settingsDirectionChangesFlag)
            dictId = ws.settingsDirection.dictId;
        
        Cursor c = ctx.getContentResolver()
                .query(Uri.parse("content://com.evrivo.noreg.english_turkish.deluxe.widget" + "/" + dictId), null, null, null, null);
        
        if (c != null) {
            try {
                // Only the first row is used; the definition column is turned into bytes with
                // Hex.decode before WordWrap unmarshals them.
                if (c.getCount() != 0 && c.moveToFirst()) {
                    word = new WordWrap(
                            c.getString(c.getColumnIndex("title")),
                            Hex.decode(c.getString(c.getColumnIndex("definition"))),
                            new URI(c.getString(c.getColumnIndex("dict_uri"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }
        }
        
        return word;
    }  
    
    
    /**
     * Shows the message in the custom toast layout, with the default duration.
     */
    private static void showToast(Context ctx, int messageID) {
        Toast t = new Toast(ctx);
        View v = LayoutInflater.from(ctx).inflate(R.layout.toast, null);
        ((TextView)v.findViewById(R.id.message)).setText(messageID);
        t.setView(v);
        t.show();
    }

    
    /**
     * An immutable fetched word. The raw definition bytes are kept so they can be re-encoded for
     * storage, while definition holds the text rebuilt from them at construction.
     */
    private static class WordWrap {
        public final String title;
        public final CharSequence definition;
        public final byte definitionRaw[];
        public final URI dictUri;
        
        public WordWrap (String title, byte definitionHex[], URI dictUri) {
            this.title = title;
            this.dictUri = dictUri;
            this.definitionRaw = definitionHex;
            this.definition = createDefinition(definitionHex);
        }
        
        private String getDictId() {
            return this.dictUri.getPath().substring(1);
        }
        
        /**
         * The bytes are treated as a marshalled Parcel. The position is rewound to 0 before one
         * CharSequence is read with TextUtils.CHAR_SEQUENCE_CREATOR, which keeps styled spans, and
         * the parcel is recycled afterwards.
         */
        private static CharSequence createDefinition(byte definitionRaw[]) {
            Parcel p = Parcel.obtain();
            p.unmarshall(definitionRaw, 0, definitionRaw.length);
            p.setDataPosition(0);            
            CharSequence data = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p);
            p.recycle();
            
            return data;
        }
        
        /**
         * Inverse of the Hex.decode in restoreFrom; the result is stored under the definition key.
         */
        public String prepareDefinitionToSerialization() {
            return new String(Hex.encode(definitionRaw)); 
        }
        
        /**
         * Returns null when no title is stored. A stored title with a missing or unreadable
         * definition or URI throws inside the try and also gives null, and restoreWord then
         * schedules a fresh fetch.
         */
        public static WordWrap restoreFrom(SharedPreferences prefs, int appWidgetId) {
            WordWrap result = null;
            
            String title = prefs.getString(String.valueOf(appWidgetId) + WidgetWordState.PREFS_KEY_WORD_TITLE, null);
            if (title != null) {
                try {
                    result = new WordWrap(title,
                            Hex.decode(prefs.getString(String.valueOf(appWidgetId) + WidgetWordState.PREFS_KEY_WORD_DEFINITION, null)),
                            new URI(prefs.getString(String.valueOf(appWidgetId) + WidgetWordState.PREFS_KEY_WORD_DICT_URI, null))); 
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            
            return result;
        }
    }
}
