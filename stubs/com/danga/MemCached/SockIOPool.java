/*
 * Stand-in for java_memcached 2.x's com.danga.MemCached.SockIOPool (served by no registry here):
 * holds the server list and, once initialized, one net.spy spymemcached client to those servers.
 */
package com.danga.MemCached;

import java.io.IOException;
import java.util.Arrays;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;

public class SockIOPool {

	private static SockIOPool mInstance = new SockIOPool();

	private String[] mServers;
	private MemcachedClient mClient;

	public static SockIOPool getInstance() {
		return mInstance;
	}

	public void setServers(String[] pServers) {
		mServers = pServers;
	}

	public synchronized void initialize() {
		if (mClient != null) {
			return;
		}
		try {
			// a daemon I/O thread, so that the caller's JVM can end
			mClient = new MemcachedClient(new ConnectionFactoryBuilder().setDaemon(true).build(),
					AddrUtil.getAddresses(Arrays.asList(mServers)));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot reach the memcached servers " + Arrays.toString(mServers), e);
		}
	}

	synchronized MemcachedClient getClient() {
		return mClient;
	}
}
