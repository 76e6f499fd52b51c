/*
 * Map wrapper that drops each entry a fixed number of milliseconds after it is put, using one
 * Timer shared by all instances. Every access locks the inner map, and the timer task takes the
 * same lock when it removes an entry.
 */
package com.ab.cip.objlib.acs;

import java.util.HashMap;
import java.util.Map;

/**
 * Container whose entries are removed after a fixed timeout.
 *
 */
class ExpirableMap {
	/**
	 * Daemon thread, so pending expiries never keep the JVM running.
	 */
	private final static java.util.Timer timer = new java.util.Timer(true);

	final Map impl;

	/**
	 * Expiration interval in milliseconds.
	 */
	private final int expirationTimeout;
	
	public ExpirableMap(int expirationTimeout) {
		impl = new HashMap();
		this.expirationTimeout = expirationTimeout;
	}

	public void put(final Object key, Object value) {
		synchronized (impl) {
			Entry e = new Entry();
			e.value = value;
			e.timerTask = new java.util.TimerTask() {
				public void run() {
					synchronized (impl) {
						impl.remove(key);
					}
				}
			};
			impl.put(key, e);
			timer.schedule(e.timerTask, expirationTimeout);
		}
	}
	
	public Object get(Object key) {
		Object result = null;
		synchronized (impl) {
			Entry e = (Entry)impl.get(key);
			if (e != null) {
				result = e.value;
			}
		}
		return result;
	}
	
	public void remove(Object msgKey) {
		synchronized (impl) {
			Entry e = (Entry)impl.remove(msgKey);
			if (e != null) {
				// A cancelled task never runs, so it cannot remove a newer entry put later under
				// the same key.
				e.timerTask.cancel();
			}
		}
	}
	
	private class Entry {
		Object value;
		java.util.TimerTask timerTask;
	}
}
