/*
 * Stand-in for the SQL Server 2000 JDBC driver com.microsoft.jdbc.sqlserver.SQLServerDriver (served
 * by no registry here, and SQL Server does not run here). It registers itself with DriverManager,
 * accepts jdbc:microsoft:sqlserver://HOST;User=U;Password=P;DatabaseName=D and hands on to
 * MariaDB Connector/J as jdbc:mariadb://HOST/D with user U and password P.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver {

	private static final String PREFIX = "jdbc:microsoft:sqlserver://";

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String pUrl, Properties pInfo) throws SQLException {
		if (!acceptsURL(pUrl)) {
			return null;
		}
		String[] lParts = pUrl.substring(PREFIX.length()).split(";");
		Properties lProperties = new Properties();
		for (int i = 1; i < lParts.length; i++) {
			int lEquals = lParts[i].indexOf('=');
			if (lEquals > 0) {
				lProperties.setProperty(lParts[i].substring(0, lEquals).trim().toLowerCase(), lParts[i].substring(lEquals + 1));
			}
		}
		String lDatabase = lProperties.getProperty("databasename", "");
		return DriverManager.getConnection("jdbc:mariadb://" + lParts[0] + "/" + lDatabase,
				lProperties.getProperty("user"), lProperties.getProperty("password"));
	}

	public boolean acceptsURL(String pUrl) {
		return pUrl != null && pUrl.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String pUrl, Properties pInfo) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
