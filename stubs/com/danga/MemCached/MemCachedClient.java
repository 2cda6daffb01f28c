/*
 * Stand-in for java_memcached 2.x's com.danga.MemCached.MemCachedClient (served by no registry
 * here): hands each call on to the spymemcached client of the initialized SockIOPool, against a
 * real memcached.
 */
package com.danga.MemCached;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.transcoders.SerializingTranscoder;

public class MemCachedClient {

	private SerializingTranscoder mTranscoder = new SerializingTranscoder();
	private boolean mCompressEnable = true;
	private long mCompressThreshold = 30720;
	private boolean mPrimitiveAsString = false;

	public void setCompressEnable(boolean pCompressEnable) {
		mCompressEnable = pCompressEnable;
		updateCompression();
	}

	public void setCompressThreshold(long pCompressThreshold) {
		mCompressThreshold = pCompressThreshold;
		updateCompression();
	}

	public void setPrimitiveAsString(boolean pPrimitiveAsString) {
		mPrimitiveAsString = pPrimitiveAsString;
	}

	public Object get(String pKey) {
		return client().get(pKey, mTranscoder);
	}

	public boolean keyExists(String pKey) {
		return get(pKey) != null;
	}

	public boolean set(String pKey, Object pValue) {
		return set(pKey, pValue, null);
	}

	public boolean set(String pKey, Object pValue, Date pExpiry) {
		if (pValue == null) {
			return false;
		}
		if (mPrimitiveAsString && (pValue instanceof Number || pValue instanceof Boolean || pValue instanceof Character)) {
			pValue = pValue.toString();
		}
		// memcached reads an expiry beyond 30 days as the Unix time at which the entry goes
		int lExpiry = pExpiry == null ? 0 : (int) (pExpiry.getTime() / 1000);
		return await(client().set(pKey, lExpiry, pValue, mTranscoder));
	}

	public boolean delete(String pKey) {
		return await(client().delete(pKey));
	}

	public boolean flushAll() {
		return await(client().flush());
	}

	public boolean flushAll(String[] pServers) {
		try {
			MemcachedClient lClient = new MemcachedClient(AddrUtil.getAddresses(Arrays.asList(pServers)));
			try {
				return await(lClient.flush());
			} finally {
				lClient.shutdown();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private void updateCompression() {
		mTranscoder.setCompressionThreshold(mCompressEnable ? (int) mCompressThreshold : Integer.MAX_VALUE);
	}

	/**
	 * When the pool has no client, every call here throws IllegalStateException, whereas
	 * java_memcached's MemCachedClient finds no socket in an uninitialized pool and returns null
	 * or false instead.
	 */
	private static MemcachedClient client() {
		MemcachedClient lClient = SockIOPool.getInstance().getClient();
		if (lClient == null) {
			throw new IllegalStateException("SockIOPool is not initialized");
		}
		return lClient;
	}

	private static boolean await(java.util.concurrent.Future<Boolean> pResult) {
		try {
			return pResult.get().booleanValue();
		} catch (Exception e) {
			return false;
		}
	}
}
