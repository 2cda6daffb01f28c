/*
 * Stand-in for the App Engine cache service that common.util.AppCacheManager talks to (that
 * application can't be had here): a small HTTP server on the JDK's com.sun.net.httpserver,
 * serving the protocol AppCacheManager uses, bodies Java-serialized.
 *   PUT  /operateCache  HashMap {cacheKey, accountNumber?, value: byte[]}  stores the value
 *   POST /operateCache  HashMap {cacheKey, accountNumber?}  answers the stored byte[], or no entity
 *   PUT  /removeCache   ArrayList of keys, or of [key, fromDate, toDate] (entries key + date in range)
 *   POST /removeCache   HashMap {cacheKey, accountNumber}  removes that account's entry
 *   GET  /removeCache   clears everything
 * Run: java -cp target/classes cacheservice.CacheServer PORT
 */
package cacheservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CacheServer implements HttpHandler {

	private HttpServer mServer;
	private Map<List<Object>, byte[]> mEntries = new HashMap<List<Object>, byte[]>();

	public static CacheServer start(int pPort) throws IOException {
		CacheServer lCacheServer = new CacheServer();
		lCacheServer.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
		lCacheServer.mServer.createContext("/operateCache", lCacheServer);
		lCacheServer.mServer.createContext("/removeCache", lCacheServer);
		lCacheServer.mServer.start();
		return lCacheServer;
	}

	public String getBaseURL() {
		return "http://localhost:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized void handle(HttpExchange pExchange) throws IOException {
		try {
			String lRequest = pExchange.getRequestMethod() + " " + pExchange.getRequestURI().getPath();
			byte[] lAnswer = null;
			if ("GET /removeCache".equals(lRequest)) {
				mEntries.clear();
			} else {
				Object lBody = new ObjectInputStream(pExchange.getRequestBody()).readObject();
				if ("PUT /operateCache".equals(lRequest)) {
					mEntries.put(entryKey(lBody), (byte[]) ((Map<?, ?>) lBody).get("value"));
				} else if ("POST /operateCache".equals(lRequest)) {
					lAnswer = mEntries.get(entryKey(lBody));
				} else if ("POST /removeCache".equals(lRequest)) {
					mEntries.remove(entryKey(lBody));
				} else if ("PUT /removeCache".equals(lRequest)) {
					for (Object lKey : (List<?>) lBody) {
						removeKey(lKey);
					}
				} else {
					pExchange.sendResponseHeaders(404, -1);
					return;
				}
			}
			if (lAnswer == null) {
				pExchange.sendResponseHeaders(204, -1);
				return;
			}
			ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
			ObjectOutputStream lOut = new ObjectOutputStream(lBytes);
			lOut.writeObject(lAnswer);
			lOut.close();
			pExchange.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
			pExchange.sendResponseHeaders(200, lBytes.size());
			OutputStream lBody = pExchange.getResponseBody();
			lBody.write(lBytes.toByteArray());
			lBody.close();
		} catch (ClassNotFoundException | RuntimeException e) {
			pExchange.sendResponseHeaders(400, -1);
		} finally {
			pExchange.close();
		}
	}

	private static List<Object> entryKey(Object pBody) {
		Map<?, ?> lMap = (Map<?, ?>) pBody;
		return Arrays.asList(lMap.get("accountNumber"), String.valueOf(lMap.get("cacheKey")));
	}

	// A key removes its entries of every account; [key, fromDate, toDate] those whose key is key + a date in range
	private void removeKey(Object pKey) {
		List<?> lRange = pKey instanceof List ? (List<?>) pKey : null;
		String lKey = String.valueOf(lRange == null ? pKey : lRange.get(0));
		for (Iterator<List<Object>> i = mEntries.keySet().iterator(); i.hasNext();) {
			String lCacheKey = (String) i.next().get(1);
			if (lRange == null ? lCacheKey.equals(lKey) : lCacheKey.startsWith(lKey)
					&& lCacheKey.substring(lKey.length()).compareTo((String) lRange.get(1)) >= 0
					&& lCacheKey.substring(lKey.length()).compareTo((String) lRange.get(2)) <= 0) {
				i.remove();
			}
		}
	}

	public static void main(String[] pArgs) throws IOException {
		CacheServer lCacheServer = start(Integer.parseInt(pArgs[0]));
		System.out.println("Cache service stand-in at " + lCacheServer.getBaseURL());
	}
}
