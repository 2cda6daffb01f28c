import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import org.mariadb.jdbc.MariaDbDataSource;

import cacheservice.CacheServer;
import common.util.AppCacheManager;
import common.util.DBAccess;
import common.util.IAppCacheManager;
import common.util.Jndi;
import common.util.MemCachedManager;
import common.util.VelocityUtil;
import common.util.WhirlyCacheManager;

/*
 * The library in use, after doing the container's part: binds the java:comp/env entries with the
 * JNDI provider the tests use and starts the cache service stand-in. Kept out of the library jar.
 * Run once bash .ci/run has started memcached and MariaDB:  mvn -q test-compile exec:java
 */
public class Example {

	public static void main(String[] pArgs) throws Exception {
		CacheServer lCacheServer = CacheServer.start(0);
		Jndi.bind("Mode", lCacheServer.getBaseURL());
		Jndi.bind("CACHE_IP_ADDRESS", "127.0.0.1:11211");
		Jndi.bind("jdbc/sb", new MariaDbDataSource("jdbc:mariadb://localhost/commonutil?user=commonutil&password=commonutil"));

		Hashtable<String, Object> lReferences = new Hashtable<String, Object>();
		lReferences.put("name", "World");
		System.out.println("Velocity:    " + new VelocityUtil("Hello $name!", lReferences).getRenderedText());

		IAppCacheManager lWhirlyCache = new WhirlyCacheManager();
		lWhirlyCache.set("greeting", "kept in process");
		System.out.println("whirlycache: " + lWhirlyCache.get("greeting"));

		IAppCacheManager lMemCache = new MemCachedManager();
		lMemCache.set("greeting", "kept on memcached");
		System.out.println("memcached:   " + lMemCache.get("greeting"));

		AppCacheManager.set("A1", "greeting", "kept on the cache service");
		System.out.println("AppCache:    " + AppCacheManager.get("A1", "greeting"));

		Connection lConnection = DBAccess.getConnection();
		ResultSet lResult = lConnection.createStatement().executeQuery("SELECT VERSION()");
		lResult.next();
		System.out.println("MariaDB:     " + lResult.getString(1));
		DBAccess.closeDBConnection(lConnection);
		lCacheServer.stop();
	}
}
