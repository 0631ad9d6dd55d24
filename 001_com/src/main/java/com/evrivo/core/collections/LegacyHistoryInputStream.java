/*
 * Object stream that changes class descriptors while reading, so that objects of any class whose
 * name contains evrivo are loaded as HistoryEntry. It uses reflection to set the private svUID and
 * className fields of ObjectStreamClass. If those fields cannot be reached, the stack trace is
 * printed and the descriptor is returned as read.
 */
package com.evrivo.core.collections;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;

final class LegacyHistoryInputStream extends ObjectInputStream {
	LegacyHistoryInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected final ObjectStreamClass readClassDescriptor() throws IOException,
			ClassNotFoundException {
		ObjectStreamClass result = super.readClassDescriptor();
		
		// Only descriptors whose class name contains "evrivo" are rewritten; other classes read
		// unchanged.
		if (result.getName().contains("evrivo")) {
			try {
				final Field svUIDField = result.getClass().getDeclaredField("svUID");
				svUIDField.setAccessible(true);
				// Serial version 1 matches HistoryEntry.serialVersionUID, so the stream's version
				// check passes for the renamed class.
				svUIDField.setLong(result, 1);

				final Field className = result.getClass().getDeclaredField("className");
				className.setAccessible(true);
				className.set(result, HistoryEntry.class.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
