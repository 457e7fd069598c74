/*
 * Builds the text to be signed. objectForSign reads an object's public getters through reflection
 * into a map of field name to string and passes it to mapForSign. mapForSign joins the values in
 * sorted key order, each followed by "|", then appends the appkey and a final "|".
 */
package cn.welleno.sdk.multisdk.bluestacks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SignUtil {
	/**
	 * Object转换为String
	 */
	public static String objectForSign(Object object, String appkey) {
		if (object == null) {
			return null;
		}
		// getMethods also returns inherited public methods, so getters from superclasses are
		// included.
		Method[] methods = object.getClass().getMethods();

		Map paraMap = new HashMap();
		for (Method m : methods) {
			// A get method that takes parameters makes invoke throw IllegalArgumentException,
			// which is caught below, so it adds no entry.
			if (m != null && m.getName().startsWith("get") && !m.getName().equals("getClass")) {

				Object value;
				try {
					// Getters returning any type other than int, double or String, such as Integer
					// or long, are stored as "".
					value = "";
					String returnType = m.getReturnType().getSimpleName();
					if (returnType.equalsIgnoreCase("int")) {
						int v = 0;
						try {
							// If the getter throws, v stays 0 and the entry becomes "0".
							v = (Integer) m.invoke(object);
						} catch (InvocationTargetException e) {}
						value = String.valueOf(v);
					} else if (returnType.equalsIgnoreCase("double")) {
						double v = 0;
						try {
							v = new Double(m.invoke(object).toString());
						} catch (InvocationTargetException e) {
						}
						value = String.valueOf(v);
					} else if (returnType.equalsIgnoreCase("String")) {
						try {
							value = (String) m.invoke(object);
						} catch (InvocationTargetException e) {
						}
					}
					// replaceFirst removes the leading "get" and the first letter is lowercased,
					// so getProductName gives the key productName.
					String key = m.getName().replaceFirst("get", "");
					if (key.length() > 0) {
						key = String.valueOf(key.charAt(0)).toLowerCase()
								+ key.substring(1);
						if (value != null && value != "") {
							paraMap.put(key, value);
						} else {
							paraMap.put(key, "");
						}

					}

				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
			}
		}
		return mapForSign(paraMap, appkey);
	}
	
	
	/**
	 * 按Map key的ASCII码排序
	 */
	public static String mapForSign(Map<String, String> paramsMap,
			String appkey) {

		// A null or empty map gives "" with no appkey appended.
		if (paramsMap == null || paramsMap.isEmpty()) {
			return "";
		}

		ArrayList<String> keys = new ArrayList<String>(paramsMap.keySet());
		// Keys are sorted in natural String order, so uppercase letters sort before lowercase.
		Collections.sort(keys);
		StringBuilder resultStr = new StringBuilder();
		for (String key : keys) {
			String value = paramsMap.get(key);
			// These two keys are skipped in any letter case and get no separator.
			if ("cp_signature".equalsIgnoreCase(key) 
					|| "cp_timestamp".equalsIgnoreCase(key)) {
				continue;
			}
			// A null value still gets its separator; for example {b:"2", a:"1"} with appkey "k"
			// gives "1|2|k|".
			if (value != null) {
				resultStr.append(value);
			}
			resultStr.append("|");
		}
		resultStr.append(appkey);
		resultStr.append("|");
		return resultStr.toString();
	}
}
