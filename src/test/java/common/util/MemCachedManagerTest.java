package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class MemCachedManagerTest {

	private IAppCacheManager mCache;

	@Before
	public void connect() throws Exception {
		Jndi.bind("CACHE_IP_ADDRESS", "127.0.0.1:11211");
		mCache = new MemCachedManager();
		mCache.clear();
	}

	@Test
	public void valuesAreStoredPlainAndWithHash() throws Exception {
		mCache.set("plain", "one");
		mCache.set("key", "two", Integer.valueOf(7));
		mCache.set("key", "three", "abc");
		assertEquals("one", mCache.get("plain"));
		assertEquals("two", mCache.get("key", Integer.valueOf(7)));
		assertEquals("three", mCache.get("key", "abc"));
	}

	@Test
	public void ttlValueIsGoneOnceTheTtlHasPassed() throws Exception {
		mCache.set("ttl", "short", 2000L);
		assertEquals("short", mCache.get("ttl"));
		Thread.sleep(3500);
		assertNull(mCache.get("ttl"));
	}

	@Test
	public void nullAndEmptyListAreNotStored() throws Exception {
		mCache.set("empty", new ArrayList<String>());
		mCache.set("null", null);
		assertNull(mCache.get("empty"));
		assertNull(mCache.get("null"));
	}

	@Test
	public void sizeCountsNewKeysLessRemovedAndClearLeavesNothing() throws Exception {
		mCache.set("a", "1");
		mCache.set("b", "2");
		mCache.remove("a");
		assertNull(mCache.get("a"));
		assertEquals(1, mCache.size());
		mCache.clear();
		assertNull(mCache.get("b"));
		assertEquals(0, mCache.size());
	}
}
