/*
 * Runs the shared cache contract on WhirlyCacheManager, plus a check that a value set with a TTL
 * can be read back at once.
 */
package common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WhirlyCacheManagerTest extends CacheManagerContract {

	protected IAppCacheManager createCache() {
		return new WhirlyCacheManager();
	}

	@Test
	public void valueWithTtlIsStored() throws Exception {
		mCache.set("ttl", "kept", 60000L);
		assertEquals("kept", mCache.get("ttl"));
	}
}
