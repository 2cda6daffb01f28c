/*
 * Stores, fetches and deletes Java-serialized values on a remote cache service over HTTP, using
 * Restlet ClientResource calls. Each set serializes the value to a byte array and PUTs a map
 * holding "cacheKey", an optional "accountNumber" and "value" to the URL that getGoogleURL
 * returns. Each get POSTs the key map and deserializes the reply only when it is a Java-object
 * entity; otherwise it returns null. getGoogleURL picks the server from the environment "Mode" and
 * the CacheDTO.cacheURL entries, and for staging, testing and live it sends keys matched by
 * getHistoryCacheKey to a separate history cache. It writes the chosen URLs into two shared static
 * fields that each request then reads. Exceptions are printed and swallowed, so a failed call
 * looks like a no-op or a null result.
 */
package common.util;

import com.acti.hms.objects.DTO.SaveDTO;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.restlet.data.MediaType;
import org.restlet.representation.ObjectRepresentation;
import org.restlet.resource.ClientResource;

public class AppCacheManager {

	/**
	 * Loaded when the class initializes; a missing "ApplicationResources" bundle or key makes
	 * ResourceBundle throw MissingResourceException, so the class cannot be used at all.
	 */
	static ResourceBundle lResourceBundle = ResourceBundle
			.getBundle("ApplicationResources");
	/**
	 * Directory in which get(String) looks for cacheurl.txt when the cache URLs have not been
	 * loaded yet.
	 */
	static String localFilesPath = lResourceBundle
			.getString("sokolove.downloaded.files.path");
	private static Logger mLogger = Logger
			.getLogger(AppCacheManager.class.getPackage().getName());

	/**
	 * Both fields are overwritten by every getGoogleURL call, so these initial values only show
	 * through if the first call fails before assigning them.
	 */
	private static String DEFAULT_GOOGLEAPP_OPERATECACHE_URL = "http://staging-cache.example/operateCache";
	private static String DEFAULT_GOOGLEAPP_REMOVECACHE_URL = "http://staging-cache.example/removeCache";

	private final static String CONTACT_GOOGLEAPP_OPERATECACHE_URL = "http://contact-cache.example/operateCache";
	private final static String CONTACT_GOOGLEAPP_REMOVECACHE_URL = "http://contact-cache.example/removeCache";

	private final static String HISTORY_GOOGLEAPP_REMOVECACHE_URL = "http://history-cache.example/removeCache";

	private final static String MESSAGEFORM_GOOGLEAPP_OPERATECACHE_URL = "http://messageform-cache.example/operateCache";
	private final static String MESSAGEFORM_GOOGLEAPP_REMOVECACHE_URL = "http://testing-common.example/removeCache";

	/**
	 * Stores without an accountNumber entry, so the service receives only cacheKey and value. The
	 * value must be Serializable; otherwise writeObject throws, the exception is printed, and
	 * nothing is sent.
	 */
	public static void set(String key, Object value) {
		HashMap<String, Object> cachedObject = new HashMap<String, Object>();
		System.out
				.println("Set key set(String key, Object value): Let we set the value for key "
						+ key);
		cachedObject.put("cacheKey", key);

		try {
			ByteArrayOutputStream byteObject = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteObject);
			objectOutputStream.writeObject(value);
			objectOutputStream.flush();
			objectOutputStream.close();
			byteObject.close();
			// Read after close: closing the ObjectOutputStream pushes its buffered block data into
			// byteObject, and a ByteArrayOutputStream still returns its contents after close.
			byte[] objectContent = byteObject.toByteArray();
			cachedObject.put("value", objectContent);
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("set", key));
			googleCacheClient.put(cachedObject);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Casts key to String, so a non-String key fails with ClassCastException before any request;
	 * that exception is not caught here.
	 */
	public static void set(String accountNumber, Object key, Object value) throws BusinessException {
		set(accountNumber, (String) key, value);
		System.out.println("Set key set(String,Object,Object) :: " + accountNumber
				+ " : " + key);
	}
	
	/**
	 * The target URL is resolved from the key alone before serializing, so accountNumber plays no
	 * part in choosing the cache server.
	 */
	public static void set(String accountNumber, String key, Object value)
			throws BusinessException {
		HashMap<String, Object> cachedObject = new HashMap<String, Object>();
		cachedObject.put("cacheKey", key);
		cachedObject.put("accountNumber", accountNumber);
		
		try {
			System.out
					.println("Set key set(String accountNumber, String key, Object value): Let we set the object in cache for "
							+ accountNumber + " " + key);
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("set", key));
			ByteArrayOutputStream byteObject = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteObject);
			objectOutputStream.writeObject(value);
			objectOutputStream.flush();
			objectOutputStream.close();
			byteObject.close();
			byte[] objectContent = byteObject.toByteArray();
			cachedObject.put("value", objectContent);
			googleCacheClient.put(cachedObject);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void set(String accountNumber, String key, Object value,
			Object hash) {

		HashMap<String, Object> cachedObject = new HashMap<String, Object>();

		// The hash is appended as text. For example, key "report" with hash 42 gives "report42",
		// and a null hash gives "reportnull". Routing also uses the suffixed key, so a read must
		// go through get(accountNumber, key, hash) with the same hash.
		key = key + String.valueOf(hash);
		cachedObject.put("cacheKey", key);
		cachedObject.put("accountNumber", accountNumber);

		System.out
				.println("Set key set(String accountNumber, String key, Object value): Let we set the object in cache for "
						+ accountNumber + " : " + key);

		try {
			ByteArrayOutputStream byteObject = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteObject);
			objectOutputStream.writeObject(value);
			objectOutputStream.flush();
			objectOutputStream.close();
			byteObject.close();
			byte[] objectContent = byteObject.toByteArray();
			cachedObject.put("value", objectContent);
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("set", key));
			googleCacheClient.put(cachedObject);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Both arguments are cast to String, so a non-String argument throws ClassCastException before
	 * the timed lookup starts.
	 */
	public static Object get(Object accountNumber, Object key) throws BusinessException 
	{
		long startTime = System.currentTimeMillis();
		
		System.out.println("Get key inside get(Object,Object) accountNumber :: "+accountNumber+" : getkey :: "+key);
		Object obj = get((String)accountNumber,(String)key);
		
		System.out.println("Total Time taken for Memcache Get  ::: accountNumber :: "+accountNumber+" Key : "+key+ "-->  " + (System.currentTimeMillis() - startTime));
		return obj;
	}
	
	public static Object get(String accountNumber, Object key) throws BusinessException {
		long startTime = System.currentTimeMillis();

		Object obj = get(accountNumber, (String) key);

		System.out.println("Total Time taken for Memcache Get  ::: " + key
				+ "-->  " + (System.currentTimeMillis() - startTime));
		return obj;
	}

	/**
	 * Returns null on a non-success status, a missing or non-Java-object media type, or any
	 * exception, so callers cannot tell a cache miss from a failure.
	 */
	public static Object get(String accountNumber, String key)  {

		Object valueFromCache = null;
		long startTime = System.currentTimeMillis();

		HashMap<String, Object> cachedObject = new HashMap<String, Object>();
		cachedObject.put("cacheKey", key);
		cachedObject.put("accountNumber", accountNumber);

		try {

			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("get", key));
			googleCacheClient.post(cachedObject);

			if (googleCacheClient.getStatus().isSuccess()) {
				if (googleCacheClient.getResponseEntity().getMediaType() != null) {
					if (googleCacheClient.getResponseEntity().getMediaType()
							.equals(MediaType.APPLICATION_JAVA_OBJECT)) {
						// The entity holds a serialized byte[], which is itself the stream written
						// by set. Deserializing therefore takes two steps: first the byte[], then
						// the stored object.
						ObjectRepresentation<byte[]> messageObjRep = new ObjectRepresentation(
								googleCacheClient.getResponseEntity());
						byte[] obj = messageObjRep.getObject();
						ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
								obj);
						ObjectInputStream objectInputStream = new ObjectInputStream(
								byteInputStream);
						valueFromCache = objectInputStream.readObject();
						System.out
								.println("get(String accountNumber, String key): While getting the size of byte[] = "
										+ obj.length);
						// This repeats the outer status check, so on this path the response entity
						// is released once the value has been read.
						if (googleCacheClient.getStatus().isSuccess()) 
						{
							googleCacheClient.getResponseEntity().release();
						}
						
						System.out.println("Total Time taken for Memcache Get  ::: " + key + " Time Taken -->  "
										+ (System.currentTimeMillis() - startTime) + " Size --> " + obj.length);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return valueFromCache;
	}

	/**
	 * Read counterpart of set(accountNumber, key, value, hash): it builds the same suffixed key,
	 * for example "report" + 42 gives "report42", and uses it both in the request map and for
	 * routing.
	 */
	public static Object get(String accountNumber, String key, Object hash) {

		Object valueFromCache = null;

		long startTime = System.currentTimeMillis();

		HashMap<String, Object> cachedObject = new HashMap<String, Object>();

		key = key + String.valueOf(hash);
		cachedObject.put("cacheKey", key);
		cachedObject.put("accountNumber", accountNumber);

		try {

			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("get", key));
			googleCacheClient.post(cachedObject);

			if (googleCacheClient.getStatus().isSuccess()) {
				if (googleCacheClient.getResponseEntity().getMediaType() != null) {
					if (googleCacheClient.getResponseEntity().getMediaType()
							.equals(MediaType.APPLICATION_JAVA_OBJECT)) {
						ObjectRepresentation<byte[]> messageObjRep = new ObjectRepresentation(
								googleCacheClient.getResponseEntity());
						byte[] obj = messageObjRep.getObject();
						ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
								obj);
						ObjectInputStream objectInputStream = new ObjectInputStream(
								byteInputStream);
						valueFromCache = objectInputStream.readObject();
						if (googleCacheClient.getStatus().isSuccess()) {
							googleCacheClient.getResponseEntity().release();
						}
						

						System.out.println("Total Time taken for Memcache Get  ::: " + key + " Time Taken -->  "
										+ (System.currentTimeMillis() - startTime) + " Size --> " + obj.length);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return valueFromCache;
	}

	/**
	 * Only this lookup falls back to loading the cache URLs from disk; the account-scoped gets
	 * rely on CacheDTO.cacheURL already being filled.
	 */
	public static Object get(String key) {

		Object valueFromCache = null;
		HashMap<String, Object> cachedObject = new HashMap<String, Object>();

		long startTime = System.currentTimeMillis();

		cachedObject.put("cacheKey", key);

		try {
			String url = getGoogleURL("get", key);
			String[] urlSplit = url.split("/");

			// Cache URLs not loaded yet: read them from the local file and resolve again
			if (urlSplit[0] == null || "null".equals(urlSplit[0])) {
				BufferedReader fileContentReader = new BufferedReader(
						new FileReader(localFilesPath + "/cacheurl.txt"));
				String lContent = "";
				// Each line is split on commas; only the first two fields are used, with quotes
				// stripped and whitespace trimmed. For example, "\"liveCommonCache\", \"base\""
				// maps liveCommonCache to base. A line without a comma throws
				// ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
				while (lContent != null) {
					lContent = fileContentReader.readLine();
					if (lContent != null) {
						String[] accountSplit = lContent.split(",");
						CacheDTO.cacheURL.put(accountSplit[0].replaceAll("\"", "").trim(),
								accountSplit[1].replaceAll("\"", "").trim());
					}
				}
				fileContentReader.close();
				// Resolves again now that the shared map is filled; the loaded entries stay in
				// CacheDTO.cacheURL for all later calls.
				url = getGoogleURL("get", key);
			}

			ClientResource googleCacheClient = new ClientResource(url);
			googleCacheClient.post(cachedObject);

			if (googleCacheClient.getStatus().isSuccess()) {
				if (googleCacheClient.getResponseEntity().getMediaType() != null) {
					if (googleCacheClient.getResponseEntity().getMediaType()
							.equals(MediaType.APPLICATION_JAVA_OBJECT)) {
						ObjectRepresentation<byte[]> messageObjRep = new ObjectRepresentation(
								googleCacheClient.getResponseEntity());
						byte[] obj = messageObjRep.getObject();
						ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
								obj);
						ObjectInputStream objectInputStream = new ObjectInputStream(
								byteInputStream);
						valueFromCache = objectInputStream.readObject();

						System.out.println("Total Time taken for Memcache Get  ::: " + key + " Time Taken -->  "
										+ (System.currentTimeMillis() - startTime) + " Size --> " + obj.length);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return valueFromCache;
	}

	/**
	 * Sends a PUT with a one-element list of keys to the remove URL, which is chosen by the same
	 * history-key routing as set and get.
	 */
	public static void remove(Object key) {
		System.out
				.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  remove(Object key): Let we remove the object for key @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@  "
						+ key);
		ArrayList keyList = new ArrayList();
		try {
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("remove", String.valueOf(key)));
			keyList.add(key);
			googleCacheClient.put(keyList);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike remove(key), this POSTs a map that scopes the key to an account, in the same shape
	 * set(accountNumber, key, value) uses.
	 */
	public static void remove(Object key, Object accountNumber) {
		System.out
				.println("remove(Object key): Let we remove the object for key "
						+ key);
		try {
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("remove", String.valueOf(key)));
			HashMap cachedAccountKeyMap = new HashMap();
			cachedAccountKeyMap.put("cacheKey", key);
			cachedAccountKeyMap.put("accountNumber", accountNumber);

			googleCacheClient.post(cachedAccountKeyMap);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The PUT body is a list holding one inner list [key, fDate, tDate]. The log line prints the
	 * operate URL field as it stands before this call resolves its own URL.
	 */
	public static void remove(Object key, String fDate, String tDate) {
		System.out.println("remove(Object key): Let we remove the object for key " + key + " "
				+ DEFAULT_GOOGLEAPP_OPERATECACHE_URL);
		ArrayList keyList = new ArrayList();
		ArrayList keyParamList = new ArrayList();
		try {
			ClientResource googleCacheClient = new ClientResource(getGoogleURL("remove", String.valueOf(key)));

			keyParamList.add(key);
			keyParamList.add(fDate);
			keyParamList.add(tDate);

			keyList.add(keyParamList);
			googleCacheClient.put(keyList);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void remove(Object key, Object accountNumber,
			boolean deleteCacheKey) {
		remove(key, accountNumber);
	}

	public static void remove(Object key, boolean deleteKey) {
		remove(key);
	}

	@SuppressWarnings("unused")
	public void removeByPattern(String pattern) {
		try {
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("remove", ""));
			ArrayList keyList = new ArrayList();
			Pattern lKeyPattern = Pattern.compile(pattern);
			List gKeyList = new ArrayList();
			Iterator lKeys = gKeyList.iterator();
			while (lKeys.hasNext()) {
				try {
					String lKey = (String) lKeys.next();
					if (lKeyPattern.matcher(lKey).matches()) {
						keyList.add(lKey);
					}
				} catch (ClassCastException e) {
					System.out.println("remove:: Non-String key. Ignoring.");
				}
			}
			googleCacheClient.put(keyList);
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Issues a GET on the remove URL. The empty key still goes through getHistoryCacheKey, so
	 * which server is cleared depends on how that check treats "".
	 */
	public static void clear() {
		System.out
				.println("Let we clear the whole cache and datestore..");
		try {
			ClientResource googleCacheClient = new ClientResource(
					getGoogleURL("remove", ""));
			googleCacheClient.get();
			if (googleCacheClient.getStatus().isSuccess()) {
				googleCacheClient.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// synchronized: the URLs are set and read in shared fields
	public static synchronized String getGoogleURL(String reqURL, String key) {
		EnvironmentUtil lEnvironmentUtil;
		String lMode;
		try {
			lEnvironmentUtil = new EnvironmentUtil();
			lMode = lEnvironmentUtil
					.getEnvAttribute("Mode");

			if ("local".equalsIgnoreCase(lMode)) {
				DEFAULT_GOOGLEAPP_OPERATECACHE_URL = CacheDTO.cacheURL.get("localCommonCache")
						+ "/operateCache";
				DEFAULT_GOOGLEAPP_REMOVECACHE_URL = CacheDTO.cacheURL.get("localCommonCache")
						+ "/removeCache";
			} else if ("staging".equalsIgnoreCase(lMode) || "testing".equalsIgnoreCase(lMode)) {
				if (getHistoryCacheKey(key)) {
					DEFAULT_GOOGLEAPP_OPERATECACHE_URL = CacheDTO.cacheURL.get("stagingHistoryCache")
							+ "/operateCache";
					DEFAULT_GOOGLEAPP_REMOVECACHE_URL = CacheDTO.cacheURL.get("stagingHistoryCache")
							+ "/removeCache";
				} else {
					DEFAULT_GOOGLEAPP_OPERATECACHE_URL = CacheDTO.cacheURL.get("stagingCommonCache")
							+ "/operateCache";
					DEFAULT_GOOGLEAPP_REMOVECACHE_URL = CacheDTO.cacheURL.get("stagingCommonCache")
							+ "/removeCache";
				}
			} else if ("live".equalsIgnoreCase(lMode)) {
				if (getHistoryCacheKey(key)) {
					DEFAULT_GOOGLEAPP_OPERATECACHE_URL = CacheDTO.cacheURL.get("liveHistoryCache")
							+ "/operateCache";
					DEFAULT_GOOGLEAPP_REMOVECACHE_URL = CacheDTO.cacheURL.get("liveHistoryCache")
							+ "/removeCache";
				} else {
					DEFAULT_GOOGLEAPP_OPERATECACHE_URL = CacheDTO.cacheURL.get("liveCommonCache")
							+ "/operateCache";
					DEFAULT_GOOGLEAPP_REMOVECACHE_URL = CacheDTO.cacheURL.get("liveCommonCache")
							+ "/removeCache";
				}
			} else {
				// Any other mode is taken as the cache server base URL itself
				DEFAULT_GOOGLEAPP_OPERATECACHE_URL = lMode + "/operateCache";
				DEFAULT_GOOGLEAPP_REMOVECACHE_URL = lMode + "/removeCache";
			}
		} catch (BusinessException be) {
			be.printStackTrace();
		}
		System.out.println("reqURL ::::::;; " + reqURL);
		if (reqURL.equalsIgnoreCase("set") || reqURL.equalsIgnoreCase("get")) {
			System.out.println("Google URL for Set / Get :: "
					+ DEFAULT_GOOGLEAPP_OPERATECACHE_URL);
			return DEFAULT_GOOGLEAPP_OPERATECACHE_URL;
		} else if (reqURL.equalsIgnoreCase("remove")) {
			System.out.println("Google URL for Remove :: "
					+ DEFAULT_GOOGLEAPP_REMOVECACHE_URL);
			return DEFAULT_GOOGLEAPP_REMOVECACHE_URL;
		} else {
			return DEFAULT_GOOGLEAPP_OPERATECACHE_URL;
		}
	}

	/**
	 * Takes the first string of the "HistoryCacheKeys" list in SaveDTO.CommonFolderDetails and
	 * splits it on the quote-comma-quote separator. It strips any remaining quotes from each part
	 * and tests the part against the key with StringUtil.isStringContains, stopping at the first
	 * match. If the entry is missing, a NullPointerException is thrown; getGoogleURL does not
	 * catch it, so it reaches the callers' own catch blocks.
	 */
	public static boolean getHistoryCacheKey(String key) {
		ArrayList<String> lHistoryContextCacheKey = (ArrayList<String>) SaveDTO.CommonFolderDetails.get("HistoryCacheKeys");
		String[] lHistoryCacheKeys = lHistoryContextCacheKey.get(0)
				.split("\",\"");
		boolean isHistoryKey = false;

		// Starts at index 1, so the first part is never tested. For example, "\"a\",\"b\",\"c\""
		// splits into "\"a", "b" and "c\"", and only "b" and "c" are compared.
		for (int i = 1; i < lHistoryCacheKeys.length; i++) {
			isHistoryKey = StringUtil.isStringContains(lHistoryCacheKeys[i]
					.replace("\"", ""), key);
			if (isHistoryKey) {
				break;
			}
		}
		return isHistoryKey;
	}

}
