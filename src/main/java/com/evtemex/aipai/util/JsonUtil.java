package com.evtemex.aipai.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text to model objects. Each JSON key is matched to the model's declared field of the same
 * name; numbers and numeric text are converted to the field's type, unknown keys are ignored and
 * missing or null keys keep the field's default.
 */
public class JsonUtil {

	public static <T> T jsonStringToObject(String json, Class<T> cls) throws JSONException {
		return toObject(new JSONObject(json), cls);
	}

	public static <T> List<T> jsonArrayStringToList(String json, Class<T> cls) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toObject(array.getJSONObject(i), cls));
		}
		return list;
	}

	private static <T> T toObject(JSONObject json, Class<T> cls) throws JSONException {
		try {
			T object = cls.getDeclaredConstructor().newInstance();
			for (Field field : cls.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
						|| !json.has(field.getName()) || json.isNull(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				field.set(object, convert(json.get(field.getName()), field.getType()));
			}
			return object;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(cls.getName() + ": " + e);
		}
	}

	private static Object convert(Object value, Class<?> type) {
		String text = value.toString().trim();
		if (type == String.class) {
			return value.toString();
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text);
		}
		BigDecimal number = new BigDecimal(text);
		if (type == int.class || type == Integer.class) {
			return number.intValue();
		} else if (type == long.class || type == Long.class) {
			return number.longValue();
		} else if (type == double.class || type == Double.class) {
			return number.doubleValue();
		} else if (type == float.class || type == Float.class) {
			return number.floatValue();
		}
		return number;
	}
}
