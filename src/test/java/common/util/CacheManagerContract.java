/*
 * Shared JUnit tests that each IAppCacheManager implementation inherits. A subclass supplies
 * createCache, and before each test a new manager is made and cleared, so entries left by earlier
 * tests do not count.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/*
 * What every IAppCacheManager must do; each cache's test class hands in its manager.
 */
public abstract class CacheManagerContract {

	protected IAppCacheManager mCache;

	protected abstract IAppCacheManager createCache() throws Exception;

	@Before
	public void clear() throws Exception {
		mCache = createCache();
		mCache.clear();
	}

	@Test
	public void valuesAreStoredPlainAndWithHash() throws Exception {
		mCache.set("plain", "one");
		// The same key with different hashes, an Integer and a String, must map to separate
		// entries.
		mCache.set("key", "two", Integer.valueOf(7));
		mCache.set("key", "three", "abc");
		assertEquals("one", mCache.get("plain"));
		assertEquals("two", mCache.get("key", Integer.valueOf(7)));
		assertEquals("three", mCache.get("key", "abc"));
	}

	@Test
	public void nullAndEmptyListAreNotStored() throws Exception {
		// An empty list and null are expected to be skipped rather than stored.
		mCache.set("empty", new ArrayList<String>());
		mCache.set("null", null);
		assertNull(mCache.get("empty"));
		assertNull(mCache.get("null"));
	}

	@Test
	public void sizeCountsNewKeysLessRemovedAndClearLeavesNothing() throws Exception {
		mCache.set("a", "1");
		mCache.set("b", "2");
		// remove returns the removed value, then null once the key is gone; the size drops from
		// two entries to one.
		assertEquals("1", mCache.remove("a"));
		assertNull(mCache.get("a"));
		assertNull(mCache.remove("a"));
		assertEquals(1, mCache.size());
		mCache.clear();
		assertNull(mCache.get("b"));
		assertEquals(0, mCache.size());
	}
}
