/*
 * Exercises AppCacheManager's static API against two in-process CacheServer instances, started
 * fresh for each test. Before every test the shared CacheDTO.cacheURL map is emptied, the
 * HistoryCacheKeys line is put into SaveDTO.CommonFolderDetails, and Mode is bound to the first
 * server's base URL, so calls reach that server directly unless a test rebinds Mode to local,
 * staging or live. The URL map, the folder details and the JNDI entries are all static and shared,
 * so each test rebuilds them rather than relying on test order.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cacheservice.CacheServer;

import com.acti.hms.objects.DTO.SaveDTO;

public class AppCacheManagerTest {

	private CacheServer mServer;
	private CacheServer mOtherServer;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, and getBaseURL reports the port that was
		// chosen.
		mServer = CacheServer.start(0);
		mOtherServer = CacheServer.start(0);
		// Cleared so that URLs put in by a staging or live test cannot leak into the next test.
		CacheDTO.cacheURL.clear();
		// The tests expect CallHistory, and keys such as AgentHistoryList, to be routed to the
		// history cache through this one quoted, comma-separated line.
		SaveDTO.CommonFolderDetails.put("HistoryCacheKeys",
				new ArrayList<String>(Collections.singletonList("\"HistoryCacheKeys\",\"CallHistory\",\"AgentHistory\"")));
		Jndi.bind("Mode", mServer.getBaseURL());
	}

	@After
	public void stop() {
		mServer.stop();
		mOtherServer.stop();
	}

	@Test
	public void globalAccountAndHashedValuesAreStoredApart() throws Exception {
		// One key under four scopes (no account, two accounts, and an account plus a hash) must
		// keep four separate values.
		AppCacheManager.set("key", "global");
		AppCacheManager.set("A1", "key", "first");
		AppCacheManager.set("A2", "key", "second");
		AppCacheManager.set("A1", "key", "hashed", Integer.valueOf(5));
		assertEquals("global", AppCacheManager.get("key"));
		assertEquals("first", AppCacheManager.get("A1", "key"));
		assertEquals("second", AppCacheManager.get("A2", "key"));
		assertEquals("hashed", AppCacheManager.get("A1", "key", Integer.valueOf(5)));
		assertNull(AppCacheManager.get("missing"));
	}

	@Test
	public void removeByKeyByAccountAndClear() throws Exception {
		AppCacheManager.set("A1", "key", "first");
		AppCacheManager.set("A2", "key", "second");
		// The cast to Object steers overload resolution; the assertions then expect only account
		// A1's entry to go.
		AppCacheManager.remove("key", (Object) "A1");
		assertNull(AppCacheManager.get("A1", "key"));
		assertEquals("second", AppCacheManager.get("A2", "key"));
		// Without an account, the key is expected to be removed for every account.
		AppCacheManager.remove("key");
		assertNull(AppCacheManager.get("A2", "key"));
		AppCacheManager.set("other", "value");
		AppCacheManager.clear();
		assertNull(AppCacheManager.get("other"));
	}

	@Test
	public void localModeLoadsCacheUrlFile() throws Exception {
		AppCacheManager.set("key", "local");
		// The cacheurl.txt written here maps localCommonCache to the first server, so the value
		// set before the switch to local mode is still found.
		File lFolder = new File(AppCacheManager.localFilesPath);
		lFolder.mkdirs();
		Files.write(new File(lFolder, "cacheurl.txt").toPath(),
				("\"localCommonCache\",\"" + mServer.getBaseURL() + "\"\n").getBytes("UTF-8"));
		Jndi.bind("Mode", "local");
		assertEquals("local", AppCacheManager.get("key"));
	}

	@Test
	public void stagingSendsHistoryKeysToTheHistoryCache() throws Exception {
		// History and common URLs point at different servers, so the assertions can tell where
		// each value went.
		CacheDTO.cacheURL.put("stagingHistoryCache", mServer.getBaseURL());
		CacheDTO.cacheURL.put("stagingCommonCache", mOtherServer.getBaseURL());
		Jndi.bind("Mode", "staging");
		AppCacheManager.set("A1", "AgentHistoryList", "history");
		AppCacheManager.set("A1", "Contacts", "common");
		// Binding Mode to a server's own URL reads that server directly, without the staging
		// lookup.
		Jndi.bind("Mode", mServer.getBaseURL());
		assertEquals("history", AppCacheManager.get("A1", "AgentHistoryList"));
		// Contacts is not a history key, so the history server must not hold it.
		assertNull(AppCacheManager.get("A1", "Contacts"));
		Jndi.bind("Mode", mOtherServer.getBaseURL());
		assertEquals("common", AppCacheManager.get("A1", "Contacts"));
	}

	@Test
	public void historyDateRangeIsRemovedFromLiveHistoryCache() throws Exception {
		CacheDTO.cacheURL.put("liveHistoryCache", mServer.getBaseURL());
		Jndi.bind("Mode", "live");
		AppCacheManager.set("A1", "CallHistory", "early", "20261201");
		AppCacheManager.set("A1", "CallHistory", "late", "20261210");
		// Dates are compared as strings after the key, and the range includes both ends; the first
		// stored date falls inside the range and the second falls after it.
		AppCacheManager.remove("CallHistory", "20261130", "20261205");
		assertNull(AppCacheManager.get("A1", "CallHistory", "20261201"));
		assertEquals("late", AppCacheManager.get("A1", "CallHistory", "20261210"));
	}

	@Test
	public void historyDateRangeIsRemovedFromStagingHistoryCache() throws Exception {
		// The same range removal in staging mode is expected to reach the staging history URL.
		CacheDTO.cacheURL.put("stagingHistoryCache", mServer.getBaseURL());
		Jndi.bind("Mode", "staging");
		AppCacheManager.set("A1", "CallHistory", "early", "20261201");
		AppCacheManager.remove("CallHistory", "20261130", "20261205");
		assertNull(AppCacheManager.get("A1", "CallHistory", "20261201"));
	}

	@Test
	public void concurrentHistoryAndCommonRequestsKeepTheirOwnURL() throws Exception {
		// These URLs are only compared as strings here; nothing in this test contacts them.
		CacheDTO.cacheURL.put("stagingHistoryCache", "http://history");
		CacheDTO.cacheURL.put("stagingCommonCache", "http://common");
		Jndi.bind("Mode", "staging");
		final List<String> lWrong = Collections.synchronizedList(new ArrayList<String>());
		// One thread asks for history URLs while this thread asks for common remove URLs, and any
		// URL with the wrong base is collected, so state shared between the two kinds of request
		// would show up as a non-empty list.
		Thread lHistory = new Thread() {
			public void run() {
				for (int i = 0; i < 300; i++) {
					String lURL = AppCacheManager.getGoogleURL("get", "CallHistory");
					if (!lURL.startsWith("http://history")) {
						lWrong.add(lURL);
					}
				}
			}
		};
		lHistory.start();
		for (int i = 0; i < 300; i++) {
			String lURL = AppCacheManager.getGoogleURL("remove", "Contacts");
			if (!lURL.equals("http://common/removeCache")) {
				lWrong.add(lURL);
			}
		}
		lHistory.join();
		// Comparing the list's text puts any wrong URLs into the failure message.
		assertEquals("[]", lWrong.toString());
	}
}
