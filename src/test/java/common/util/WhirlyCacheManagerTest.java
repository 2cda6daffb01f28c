package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class WhirlyCacheManagerTest {

	private IAppCacheManager mCache = new WhirlyCacheManager();

	@Before
	public void clear() throws Exception {
		mCache.clear();
	}

	@Test
	public void valuesAreStoredPlainWithHashAndWithTtl() throws Exception {
		mCache.set("plain", "one");
		mCache.set("key", "two", Integer.valueOf(7));
		mCache.set("key", "three", "abc");
		mCache.set("ttl", "four", 60000L);
		assertEquals("one", mCache.get("plain"));
		assertEquals("two", mCache.get("key", Integer.valueOf(7)));
		assertEquals("three", mCache.get("key", "abc"));
		assertEquals("four", mCache.get("ttl"));
	}

	@Test
	public void nullAndEmptyListAreNotStored() throws Exception {
		mCache.set("empty", new ArrayList<String>());
		mCache.set("null", null);
		assertNull(mCache.get("empty"));
		assertNull(mCache.get("null"));
		assertEquals(0, mCache.size());
	}

	@Test
	public void removeSizeAndClear() throws Exception {
		mCache.set("a", "1");
		mCache.set("b", "2");
		assertEquals(2, mCache.size());
		assertEquals("1", mCache.remove("a"));
		assertNull(mCache.get("a"));
		assertEquals(1, mCache.size());
		mCache.clear();
		assertEquals(0, mCache.size());
	}
}
