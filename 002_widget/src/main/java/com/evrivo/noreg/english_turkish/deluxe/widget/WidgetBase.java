/*
 * Keeps one state object per app widget instance and routes widget broadcasts to it. Each subclass
 * constructor registers itself in widgetStateFactories under its class, and checkExists later uses
 * that instance to create states on demand, which are stored in the static widgets map. onReceive
 * matches the action against strings built from the widget name, reads the widget id extra and
 * calls the matching WidgetState hook, then starts WidgetService after every broadcast. Both maps
 * are static, so every subclass and every provider instance in the process shares them, and a
 * state survives across separate broadcasts.
 */
package com.evrivo.noreg.english_turkish.deluxe.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Widget base class.
 *
 */
public abstract class WidgetBase extends AppWidgetProvider {

	/**
	 * One factory per concrete subclass; constructing another instance of the same class replaces
	 * the earlier entry with the newer instance.
	 */
	protected static final HashMap<Class<? extends WidgetBase>, WidgetBase> widgetStateFactories = new HashMap<Class<? extends WidgetBase>, WidgetBase>();
	/**
	 * For each subclass, the states of its live widget ids. WidgetStateEntry has no equals or
	 * hashCode of its own, so the set compares entries by identity; one entry per id holds only
	 * because checkExists looks for an existing entry before adding one.
	 */
	protected static HashMap<Class<? extends WidgetBase>, HashSet<WidgetStateEntry>> widgets = new HashMap<Class<? extends WidgetBase>, HashSet<WidgetStateEntry>>();

	/**
	 * widgetName makes action strings unique per subclass, so a small and a large widget never
	 * handle each other's broadcasts.
	 */
	protected final String widgetName, ACTION_PREFIX;
	protected String ACTION_WIDGET_APP_LAUNCH() {return ACTION_PREFIX + ".APP_LAUNCH";}
	protected String ACTION_WIDGET_UPDATE() {return ACTION_PREFIX + ".UPDATE";}
	protected String ACTION_WIDGET_SETTINGS() {return ACTION_PREFIX + ".SETTINGS";}
	protected String ACTION_WIDGET_SETTINGS_CB() {return ACTION_PREFIX + ".SETTINGS_CB";}
	protected String ACTION_WIDGET_REINIT() {return ACTION_PREFIX + ".REINIT";}

	public WidgetBase(String widgetName) {
		this.widgetName = widgetName;
		// For widgetName "large" the prefix ends in widget.large.action, and ACTION_WIDGET_UPDATE
		// returns that followed by .UPDATE.
		this.ACTION_PREFIX = "com.evrivo.noreg.english_turkish.deluxe.widget." + widgetName + ".action";

		// Registration happens on construction, so isInitialized becomes true once any provider
		// has been instantiated.
		widgetStateFactories.put(getClass(), this);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for(int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			// checkExists creates a state for an id it has not seen yet, so an update after the
			// process restarts rebuilds states before drawing them.
			checkExists(context, getClass(), appWidgetId).updateViews(context);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for(int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			deleteWidgetState(context, getClass(), appWidgetId);
		}
	}

	@Override
	public void onEnabled(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Refreshes every instance of this provider class that already exists when the first one
		// is enabled.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
		if(appWidgetIds != null)
			onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		deleteAll(context, getClass());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// A delete broadcast without the id extra is ignored here and never reaches the
		// superclass.
		if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			int appWidgetId = extractAppWidgetIdOnAction(context, intent);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
				onDeleted(context, new int[]{appWidgetId});
		} else if(ACTION_WIDGET_UPDATE().equals(action))
			onActionUpdate(context, intent);
		else if(ACTION_WIDGET_SETTINGS().equals(action))
			onActionSettings(context, intent);
		else if(ACTION_WIDGET_SETTINGS_CB().equals(action))
			onActionSettingsCallback(context, intent);
		else if(ACTION_WIDGET_APP_LAUNCH().equals(action))
			onAppLaunch(context, intent);
		else if(ACTION_WIDGET_REINIT().equals(action))
			onActionReinit(context, intent);
		else
			super.onReceive(context, intent);

		// Runs for every action, including those passed on to super.onReceive.
		context.startService(new Intent(context, WidgetService.class));
	}

	/**
	 * Each on* handler follows the same pattern: drop intents without a valid id, otherwise get or
	 * create the state and call its hook.
	 */
	protected void onActionUpdate(Context ctx, Intent intent) {
		int appWidgetId = extractAppWidgetIdOnAction(ctx, intent);
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			checkExists(ctx, getClass(), appWidgetId).actionUpdate(ctx);
	}

	protected void onActionSettings(Context ctx, Intent intent) {
		int appWidgetId = extractAppWidgetIdOnAction(ctx, intent);
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			checkExists(ctx, getClass(), appWidgetId).actionSettings(ctx);
	}

	protected void onActionSettingsCallback(Context ctx, Intent intent) {
		int appWidgetId = extractAppWidgetIdOnAction(ctx, intent);

		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			checkExists(ctx, getClass(), appWidgetId).actionSettingsCallback(ctx, intent);
	}

	protected void onAppLaunch(Context ctx, Intent intent) {
		int appWidgetId = extractAppWidgetIdOnAction(ctx, intent);
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			checkExists(ctx, getClass(), appWidgetId).actionAppLaunch(ctx, intent);
	}

	protected void onActionReinit(Context ctx, Intent intent) {
		int appWidgetId = extractAppWidgetIdOnAction(ctx, intent);
		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)
			checkExists(ctx, getClass(), appWidgetId).actionReinit(ctx);
	}

	protected static void deleteWidgetState(Context context, Class<? extends WidgetBase> widgetClass, int appWidgetId) {
		// An unknown id first gets a fresh state, which is added to the set and then deleted and
		// removed by the loop below.
		checkExists(context, widgetClass, appWidgetId).deleteState(context);
		final HashSet<WidgetStateEntry> wsEntries = widgets.get(widgetClass);
		if(wsEntries != null) {
			for(WidgetStateEntry wsEntry : wsEntries)
				if(wsEntry.widgetId == appWidgetId) {
					wsEntries.remove(wsEntry);
					// Returning right after remove ends the for-each, so the iterator is never
					// advanced over the changed set, which would throw
					// ConcurrentModificationException.
					return;
				}
		}
	}

	protected static void deleteAll(Context context, Class<? extends WidgetBase> widgetClass) {
		HashSet<WidgetStateEntry> wsEntries = widgets.get(widgetClass);
		if(wsEntries != null) {
			for(WidgetStateEntry wsEntry : wsEntries)
				checkExists(context, widgetClass, wsEntry.widgetId).deleteState(context);
			wsEntries.clear();
		}
	}

	/**
	 * Returns the existing state for the class and id, or creates and registers one. Creation
	 * needs a registered factory for widgetClass; without one the factory lookup fails with a
	 * NullPointerException.
	 */
	private static WidgetState checkExists(Context ctx, Class<? extends WidgetBase> widgetClass, int appWidgetId) {
		// Finds the class's set with a linear scan and stops at the first matching class, whether
		// or not the id was found.
		for(Map.Entry<Class<? extends WidgetBase>, HashSet<WidgetStateEntry>> entry : widgets.entrySet())
			if(widgetClass == entry.getKey()) {
				final Iterator<WidgetStateEntry> iter = entry.getValue().iterator();
				while(iter.hasNext()) {
					final WidgetStateEntry wsEntry = iter.next();
					if(wsEntry.widgetId == appWidgetId)
						return wsEntry.widgetState;
				}break;
			}
		if(widgets.get(widgetClass) == null)
			widgets.put(widgetClass, new HashSet<WidgetStateEntry>());
		final HashSet<WidgetStateEntry> widgetsSet = widgets.get(widgetClass);

		// Uses the registered instance of widgetClass as the factory, so states for a class can
		// only be created after that class has been constructed once.
		final WidgetState ws = widgetStateFactories.get(widgetClass).createWidgetState(ctx, appWidgetId);
		widgetsSet.add(new WidgetStateEntry(appWidgetId, ws));

		return ws;
	}

	/*
	 * Tools
	 */
	private static int extractAppWidgetIdOnAction(Context ctx, Intent intent) {
		// Stays INVALID_APPWIDGET_ID when the intent has no extras or lacks the id key, and every
		// caller treats that value as "ignore".
		int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		final Bundle extras = intent.getExtras();

		if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

		return appWidgetId;
	}

	/*
	 * Abstract methods
	 */
	protected abstract WidgetState createWidgetState(Context ctx, int appWidgetId);

	/*
	 * External calls
	 */
	protected final static boolean isInitialized() {
		return !widgetStateFactories.isEmpty();
	}

	/**
	 * The broadcast's action is taken from the settings_cb_action extra, and all extras, that one
	 * included, are copied into it.
	 */
	public static void extSettingsChanged(Context ctx, Intent extras) {
		final Intent intent = new Intent(extras.getStringExtra("settings_cb_action"));
		intent.putExtras(extras);
		ctx.sendBroadcast(intent);
	}

	public static void extUpdateViews(Context ctx) {
		// Before any provider is constructed there are no factories, so the call does nothing.
		if(isInitialized()) {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
			for(Map.Entry<Class<? extends WidgetBase>, WidgetBase> entry : widgetStateFactories.entrySet()) {
				final Class<? extends WidgetBase> widgetClass = entry.getKey();
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx, widgetClass));
				if(appWidgetIds != null)
					for(int i = 0; i < appWidgetIds.length; i++)
						checkExists(ctx, widgetClass, appWidgetIds[i]).updateViews(ctx);
			}
		}
	}

	/*
	 * Helper classes
	 */
	protected abstract static class WidgetState {
		public static final String PREFS = "WIDGET";
		/**
		 * Computed once, when WidgetState is loaded, and shared by all states.
		 */
		public static final boolean IS_FLIPPER_SUPPORTS = isFlipperSupported();
		public final int appWidgetId;
		/**
		 * Cleared by cancel.
		 */
		protected boolean isUpdating;

		private static boolean isFlipperSupported() {
			boolean res = false;
			try{
				// True when ViewFlipper carries the RemoteView annotation, that is, when
				// RemoteViews can hold it.
				res = ViewFlipper.class.isAnnotationPresent(RemoteViews.RemoteView.class);
			} catch(Error err) {} // RemoteView annotation may be unavailable on the running platform
			return res;
		}

		public WidgetState(Context ctx, int appWidgetId) {
			this.appWidgetId = appWidgetId;
		}

		/**
		 * The action hooks default to no-ops, so a subclass overrides only the ones it handles.
		 */
		public void actionAppLaunch(Context ctx, Intent intent) {}

		public void actionUpdate(Context ctx) {}

		public void actionUpdateCallback(Context ctx, int resultCode, Object resultObject) {}

		public void actionSettings(Context ctx) {}

		public void actionSettingsCallback(Context ctx, Intent intent) {}

		public void actionReinit(Context ctx) {
			// The reinit layout is pushed first and then replaced at once by a full populate with
			// forceInit set.
			AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, createRemoteViewsReinit(ctx));
			AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, populate(ctx, true));
		}

		public void updateViews(Context ctx) {
			final RemoteViews views = populate(ctx, false);
			AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
		}

		public abstract void saveState(Context ctx);

		protected abstract void restoreState(Context ctx);

		public abstract void deleteState(Context ctx);

		public abstract RemoteViews createRemoteViews(Context ctx, Object... params);

		public abstract RemoteViews createRemoteViewsReinit(Context ctx, Object... params);

		protected abstract RemoteViews populate(Context ctx, boolean forceInit, Object... params);

		/**
		 * The request code is the widget id, so identical actions for different widgets get
		 * separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
		 * one.
		 */
		public PendingIntent prepareOnClickPendingIntent(Context ctx, String action) {
			final Intent intent = new Intent(action);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			return PendingIntent.getBroadcast(ctx, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		public void cancel(Context ctx) {
			isUpdating = false;
		}
	}

	/**
	 * WidgetState entry for map.
	 *
	 */
	protected static class WidgetStateEntry {
		/**
		 * Pairs a widget id with its state inside the widgets sets.
		 */
		public final int widgetId;
		public final WidgetState widgetState;

		public WidgetStateEntry(int widgetId, WidgetState widgetState) {
			this.widgetId = widgetId;
			this.widgetState = widgetState;
		}
	}
}
