/*
 * Three list-entry actions, each with a numeric code from 0 to 2 and a one-letter lowercase name.
 * Both are looked up through maps filled once in the static block.
 */
package com.evrivo.sync;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "serial", "unchecked" })
public enum SyncAction {
	DELETE,
	ADD,
	CHANGE;

	private static Map codeMap = new HashMap();
	private static Map nameMap = new HashMap();
	static {
		codeMap.put(SyncAction.DELETE.getCode(), DELETE);
		nameMap.put(DELETE.toString(), DELETE);
		codeMap.put(SyncAction.ADD.getCode(), ADD);
		nameMap.put(ADD.toString(), ADD);
		codeMap.put(SyncAction.CHANGE.getCode(), CHANGE);
		nameMap.put(CHANGE.toString(), CHANGE);
	}
	
	public static SyncAction fromCode(int code){
		return (SyncAction) codeMap.get(code);
	}

	// Unknown codes or names yield null. fromName trims first, so " a " gives ADD.
	public static SyncAction fromName(String name){
		return (SyncAction) nameMap.get(name.trim());
	}

	public final int getCode() {
		switch (this) {
				case DELETE:
					 return 0;
				case ADD:
					 return 1;
				case CHANGE:
					 return 2;
				default:
					return -1;
		}
	}
	
	@Override
	public final String toString() {
		// Lowercases the first letter of the constant name, so DELETE becomes "d". nameMap keys
		// use this form.
		return String.valueOf(super.toString().charAt(0)).toLowerCase();
	}
	
}
