/*
 * Builds a debug string for an Attributes object by reflectively calling each public no-argument
 * getter and listing it as name=value inside the class name's brackets.
 */
package com.ab.internal.utils;

import com.ab.cip.objlib.Attributes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DebugAttributes {
	
	private DebugAttributes() {}
	
	public static String toString(Attributes attributes) {
		StringBuffer sb = new StringBuffer().append(attributes.getClass().getName()).append('[');
		
		// getMethods includes inherited public methods and returns them in no fixed order, so the
		// entry order can vary.
		Method[] attribs = attributes.getClass().getMethods();
		for (int i = 0; i < attribs.length; i++) {
			Method attrib = attribs[i];
			if (attrib.getReturnType().equals(void.class)) continue;
			if (attrib.getParameterTypes().length > 0) continue;
			String name = attrib.getName();
			if (!name.startsWith("get")) continue;
			if (name.equals("getClass")) continue;
			if (name.equals("getSupportedIds")) continue;
			// Drops the "get" prefix, so getSize is listed as Size.
			name = name.substring(3);
			Object value;
			try {
				attrib.setAccessible(true);
				value = attrib.invoke(attributes, null);
			} catch (IllegalArgumentException e) {
				// A getter that cannot be called or throws is left out.
				continue;
			} catch (IllegalAccessException e) {
				continue;
			} catch (InvocationTargetException e) {
				continue;
			}
			sb.append(name).append('=').append(value).append(", ");
		}
		int len = sb.length();
		// Trims the trailing separator, so "X[a=1, " ends as "X[a=1]".
		if (sb.substring(len - 2, len).equals(", ")) sb.delete(len - 2, len);
		return sb.append(']').toString();
	}
}
