package com.evrivo.quickaction.items;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the language map from the recognizer's list on the handler's thread and replaces the
 * shared map.
 */
final class LanguageListHandler extends Handler {
	final VoiceItem item;

	LanguageListHandler(VoiceItem item) {
		this.item = item;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		Bundle bundle = message.getData();
		if (bundle != null) {
			ArrayList arraylist = bundle.getStringArrayList("lang");
			if (arraylist != null) {
				HashMap map = new HashMap();
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext())
						break;
					String lang = (String) iterator.next();
					// The tag is reduced to its primary subtag. For example, "fr-FR" becomes "fr",
					// and the first tag seen for each code wins.
					String s = lang.split("-")[0];
					if (s != null && !map.containsKey(s)) {
						if (s.length() == 2)
							map.put(s, lang);
						else if ((s.equals("cmn") || s.equals("yue"))
								&& !map.containsKey("zh"))
							map.put("zh", lang);
					}
				} while (true);
				item.languageMap = map;
			}
		}
	}
}
