package com.ab.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map with strong keys and weakly referenced values; entries whose value has been collected are dropped.
 */
public class WeakValueHashMap extends AbstractMap
{
	private static final int DEFAULT_INITIAL_CAPACITY = 16;

	private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/**
	 * Each key maps to a WeakValueReference and never to the value itself.
	 */
	private Map hash;

	private ReferenceQueue queue = new ReferenceQueue();

	/**
	 * Constructs an empty WeakValueHashMap.
	 */
	public WeakValueHashMap() {
		hash = new HashMap();
	}

	/**
	 * Constructs an empty WeakValueHashMap with the given initial capacity.
	 * 
	 * @param initialCapacity
	 *            initial capacity of the underlying hash
	 */
	public WeakValueHashMap(int initialCapacity) {
		hash = new HashMap(initialCapacity);
	}

	/**
	 * Constructs an empty WeakValueHashMap with the given initial capacity and load factor.
	 * 
	 * @param initialCapacity
	 *            initial capacity of the underlying hash
	 * @param loadFactor
	 *            load factor of the underlying hash
	 */
	public WeakValueHashMap(int initialCapacity, float loadFactor) {
		hash = new HashMap(initialCapacity, loadFactor);
	}

	/**
	 * Constructs a WeakValueHashMap from a Map t.
	 * 
	 * @param t
	 *            the elements with strong() keys and weak() values to be added to the WeakValueHashMap
	 */
	public WeakValueHashMap(Map t) {
		// Sized so the copied entries fit without rehashing, with a floor of 16: 30 entries give
		// 30 / 0.75 + 1 = 41.
		this(Math.max((int) (t.size() / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_INITIAL_CAPACITY), DEFAULT_LOAD_FACTOR);
		putAll(t);
	}

	// To identify stale entries in the hash, we store the key that the WeakReference points
	// to. Upon polls on the reference queue, we can clean up the hash.
	private static class WeakValueReference extends WeakReference {
		final Object key;

		WeakValueReference(Object key, Object val, ReferenceQueue q) {
			super(val, q);
			this.key = key;
		}
	}

	// Clean up method
	private void expungeStaleEntries() {
		WeakValueReference ref;

		// This runs at the start of every operation, so sizes and lookups drop values whose
		// references have already been queued.
		while ((ref = (WeakValueReference) queue.poll()) != null) {
			// only drop the entry if it still holds the collected reference
			if (hash.get(ref.key) == ref) {
				hash.remove(ref.key);
			}
		}
	}

	/**
	 * @return the number of items in this map.
	 */
	@Override
	public int size() {
		expungeStaleEntries();
		return hash.size();
	}

	/**
	 * @return true if this map contains no items.
	 */
	@Override
	public boolean isEmpty() {
		expungeStaleEntries();
		return hash.isEmpty();
	}

	/**
	 * Gets the value for key in the Map.
	 * 
	 * @param key
	 *            to return the value for.
	 * @return the value for the key, null if not found
	 */
	@Override
	public Object get(Object key) {
		expungeStaleEntries();
		Object result = null;
		// A key stays present with a cleared reference until that reference is queued, so null can
		// mean absent, collected or a null value.
		WeakReference ref = (WeakReference) hash.get(key);
		if (ref != null) {
			// the unwrapped value
			result = ref.get();
		}
		return result;
	}

	/**
	 * Implementation of containsKey() from Map interface.
	 * 
	 * @param key
	 *            to check the existence of
	 * @return true if the map contains the key, false if not found
	 */
	@Override
	public boolean containsKey(Object key) {
		expungeStaleEntries();
		// This is true even when the value was collected but its reference is not yet queued.
		return hash.containsKey(key);
	}

	/**
	 * Implementation of put() from Map interface.
	 * 
	 * @param key
	 *            to put the value to
	 * @param value
	 *            the value to put
	 * @return the value assigned/replaced
	 */
	@Override
	public Object put(Object key, Object value) {
		expungeStaleEntries();
		// The old value is returned only if it has not been collected. When the replaced reference
		// is queued later, the identity check in expungeStaleEntries skips it.
		Object result = hash.put(key, new WeakValueReference(key, value, queue));
		if (result != null) {
			result = ((WeakReference) result).get();
		}
		return result;
	}

	/**
	 * Removes the value for key Object
	 * 
	 * @param key
	 *            to remove the pair for
	 * @return the removed value
	 */
	@Override
	public Object remove(Object key) {
		expungeStaleEntries();
		Object result = hash.remove(key);
		if (result != null) {
			result = ((WeakReference) result).get();
		}
		return result;
	}

	/**
	 * Implementation of clear() from Map interface.
	 */
	@Override
	public void clear() {
		expungeStaleEntries();
		hash.clear();
	}

	/**
	 * Returns a view of the entries of the underlying hash, each value unwrapped from its weak reference.
	 * 
	 * @return the entry set of this map
	 */
	@Override
	public Set entrySet() {
		expungeStaleEntries();
		// Entry values are unwrapped, so inherited methods built on entrySet, such as values() and
		// containsValue, see the mapped values; removing through the view removes from the hash.
		return new AbstractSet() {
			public int size() {
				return hash.size();
			}

			public Iterator iterator() {
				final Iterator i = hash.entrySet().iterator();
				return new Iterator() {
					public boolean hasNext() {
						return i.hasNext();
					}

					public Object next() {
						Map.Entry e = (Map.Entry) i.next();
						return new SimpleImmutableEntry(e.getKey(), ((WeakReference) e.getValue()).get());
					}

					public void remove() {
						i.remove();
					}
				};
			}
		};
	}
}
