/*
 * Checks DBAccess against a local MariaDB database, with data sources bound under
 * java:comp/env/jdbc the way a container would bind them.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

public class DBAccessTest {

	/**
	 * Runs a query that returns one value, closes the result set and the statement through
	 * DBAccess, and asserts both are really closed before returning the value it read.
	 */
	private static String queryOne(Connection pConnection, String pSql) throws Exception {
		Statement lStatement = pConnection.createStatement();
		ResultSet lResult = lStatement.executeQuery(pSql);
		lResult.next();
		String lValue = lResult.getString(1);
		DBAccess.closeResultSet(lResult);
		DBAccess.closeStatement(lStatement);
		assertTrue(lResult.isClosed() && lStatement.isClosed());
		return lValue;
	}

	@Test
	public void containerDataSourcesGiveConnectionsAndNullWithoutThem() throws Exception {
		Jndi.bind("jdbc/sb", new MariaDbDataSource("jdbc:mariadb://localhost/commonutil?user=commonutil&password=commonutil"));
		Jndi.bind("jdbc/mysql_cwa", new MariaDbDataSource("jdbc:mariadb://localhost/commonutil?user=commonutil&password=commonutil"));
		Connection lConnection = DBAccess.getConnection();
		assertEquals("1", queryOne(lConnection, "SELECT 1"));
		DBAccess.closeDBConnection(lConnection);
		assertTrue(lConnection.isClosed());
		lConnection = DBAccess.getMySQLConnection_env();
		assertEquals("commonutil", queryOne(lConnection, "SELECT DATABASE()"));
		DBAccess.closeDBConnection(lConnection);

		// Once the entries are unbound, both getters are expected to return null rather than
		// throw.
		Jndi.unbind("jdbc/sb");
		Jndi.unbind("jdbc/mysql_cwa");
		assertNull(DBAccess.getConnection());
		assertNull(DBAccess.getMySQLConnection_env());
	}

	@Test
	public void svr10ConnectionRunsAQueryInTheNamedDatabase() throws Exception {
		// Here the database name is passed in, and SELECT DATABASE() confirms the connection uses
		// it.
		Connection lConnection = DBAccess.getSvr10Connection("commonutil");
		assertEquals("commonutil", queryOne(lConnection, "SELECT DATABASE()"));
		DBAccess.closeDBConnection(lConnection);
	}

	@Test(expected = BusinessException.class)
	public void svr10ConnectionToUnknownDatabaseGivesBusinessException() throws Exception {
		DBAccess.getSvr10Connection("no_such_database");
	}
}
