/*
 * Turns the recognizer's language tags into a map from language code to the first full tag seen
 * for that code, then installs the map as VoiceItem's shared languageMap.
 */
package com.evrivo.quickaction.items;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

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
			ArrayList languages = bundle.getStringArrayList("lang");
			if (languages != null) {
				HashMap map = new HashMap();
				Iterator iterator = languages.iterator();
				do {
					if (!iterator.hasNext())
						break;
					String lang = (String) iterator.next();
					// The code is the part before the first hyphen, so "en-AU" gives "en"; codes
					// already in the map are skipped, so the first tag wins.
					String code = lang.split("-")[0];
					if (code != null && !map.containsKey(code)) {
						// Two-letter codes map directly; "cmn" and "yue" tags both fall back to
						// "zh", and the first one seen keeps that key.
						if (code.length() == 2)
							map.put(code, lang);
						else if ((code.equals("cmn") || code.equals("yue"))
								&& !map.containsKey("zh"))
							map.put("zh", lang);
					}
				} while (true);
				// Replaces the whole map, which drops the "en" entry that VoiceItem put in before
				// the broadcast.
				item.languageMap = map;
			}
		}
	}
}
