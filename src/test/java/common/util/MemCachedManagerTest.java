/*
 * Runs the shared cache contract against memcached on the local host, plus a TTL check: a value
 * set with a TTL of 2000 is read at once and must be gone after a 3500 ms sleep.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MemCachedManagerTest extends CacheManagerContract {

	protected IAppCacheManager createCache() throws Exception {
		Jndi.bind("CACHE_IP_ADDRESS", "127.0.0.1:11211");
		return new MemCachedManager();
	}

	@Test
	public void ttlValueIsGoneOnceTheTtlHasPassed() throws Exception {
		mCache.set("ttl", "short", 2000L);
		assertEquals("short", mCache.get("ttl"));
		Thread.sleep(3500);
		assertNull(mCache.get("ttl"));
	}
}
