package com.evtemex.aipai.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Stores strings and whole objects in SharedPreferences (singleton). Every entry lives in the
 * preferences file fileName under key; an object is Java-serialized and kept as Base64 text.
 */
public class SharedPreferencesSava {

	private static SharedPreferencesSava instance;

	private SharedPreferencesSava() {
	}

	public static synchronized SharedPreferencesSava getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesSava();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public void savaStringValue(Context context, String fileName, String key, String value) {
		preferences(context, fileName).edit().putString(key, value).commit();
	}

	/** The stored string, or "" when nothing is stored under key. */
	public String getStringValue(Context context, String fileName, String key) {
		return preferences(context, fileName).getString(key, "");
	}

	/** Stores a Serializable object (or null) under key. */
	public void savaObject(Context context, String fileName, String key, Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			savaStringValue(context, fileName, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The object stored under key, or null when there is none or it cannot be read back. */
	public Object getObject(Context context, String fileName, String key) {
		String text = getStringValue(context, fileName, key);
		if (text.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
