/*
 * Hands out JDBC connections and closes JDBC resources through static helpers. Two methods look up
 * a container-managed DataSource under java:comp/env via JNDI, one per resource name, and return
 * null if the lookup or the connection request fails. getSvr10Connection instead builds a SQL
 * Server URL from the "config" resource bundle, opens the connection through DriverManager and
 * throws BusinessException on failure. Callers own each returned connection and release it with
 * the close helpers, which accept null and do not let a SQLException escape.
 */
package common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/*
 * 
 * Helper methods to access Databases
 * 
 */

public class DBAccess {

	/**
	 * The logger.
	 */
	private static Logger mLogger = Logger.getLogger(DBAccess.class
			.getPackage().getName());

	/**
	 * Returns a connection to the Database
	 */

	public static Connection getConnection() {
		// Resolved relative to java:comp/env, so the container must bind a DataSource under the
		// name jdbc/sb.
		String lDbLookupString = "jdbc/sb";
		try {
			Context lInitContext = new InitialContext();
			// The component environment context is looked up first, and the DataSource name is
			// then resolved inside it.
			Context lContext = (Context) lInitContext
					.lookup("java:comp/env");

			DataSource lDataSource = (DataSource) lContext
					.lookup(lDbLookupString);

			return lDataSource.getConnection();
		} catch (NamingException e) {
			mLogger.error(" getConnection1 exception " + e.getMessage());
			new BusinessException(
					"NamingException while trying to getConnection in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		} catch (SQLException e) {
			mLogger.error(" SQLException occured :  " + e.getMessage());
			new BusinessException(
					"SQLException while trying to getConnection in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		}
		// Reached only after a NamingException or SQLException was caught, so callers must check
		// the result for null before using it.
		return null;
	}

	/**
	 * Closes the Connection
	 * 
	 * @param pConnection
	 */
	public static void closeDBConnection(Connection pConnection) {
		try {
			// A null argument does nothing, so callers can close unconditionally even when opening
			// the connection failed.
			if (pConnection != null) {
				pConnection.close();
				pConnection = null;
			}
		} catch (SQLException e) {
			new BusinessException(
					"SQLException while trying to closeDBConnection in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		}
	}

	/**
	 * Closes the Statement
	 * 
	 * @param pStatement
	 */
	public static void closeStatement(Statement pStatement) {
		try {
			if (pStatement != null) {
				pStatement.close();
				pStatement = null;
			}
		} catch (SQLException e) {
			new BusinessException(
					"SQLException while trying to closeStatement in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		}
	}

	/**
	 * Close the Resultset
	 * 
	 * @param pResultSet
	 */
	public static void closeResultSet(ResultSet pResultSet) {
		try {
			// Null does nothing, and a SQLException from close is dropped without logging.
			if (pResultSet != null) {
				pResultSet.close();
				pResultSet = null;
			}
		} catch (SQLException e) {
			// ignored
		}
	}

	/**
	 * Connects to Sql Server
	 * 
	 * @param pDatabaseName
	 * @return Connection
	 * @throws BusinessException
	 */
	public static Connection getSvr10Connection(String pDatabaseName)
			throws BusinessException {
		String dbURL = "";
		String dbDriver;
		Connection lConnection;

		// A missing config bundle or key is logged and rethrown as BusinessException before any
		// driver work starts.
		try {
			ResourceBundle lResourceBundle = ResourceBundle
					.getBundle("config");

			// For pDatabaseName Sales, the URL is the serveraddress value followed by User=,
			// Password= and ;DatabaseName=Sales, joined with semicolons.
			dbURL = "jdbc:microsoft:sqlserver://"
					+ lResourceBundle.getString("serveraddress") + ";"
					+ "User=" + lResourceBundle.getString("sqlservername")
					+ ";" + "Password="
					+ lResourceBundle.getString("sqlserverpassword")
					+ ";DatabaseName=" + pDatabaseName;

			dbDriver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
			lConnection = null;
		} catch (Exception e) {
			mLogger.error(e.getMessage());
			throw new BusinessException(e.toString(), e.getStackTrace());
		}

		try {
			// Loading the driver class lets it register with DriverManager before getConnection is
			// handed the jdbc:microsoft:sqlserver URL.
			Class.forName(dbDriver);
			mLogger
					.info("Getting new SQL Server Connection with Login Timeout of: "
							+ DriverManager.getLoginTimeout());
			// The login timeout logged above is DriverManager's global setting; it is only read
			// here, not changed.
			lConnection = DriverManager.getConnection(dbURL);
		} catch (ClassNotFoundException e) {
			mLogger.error(e.getMessage());
			throw new BusinessException(e.toString(), e.getStackTrace());
		} catch (SQLException e) {
			mLogger.error(e.getMessage());
			throw new BusinessException(e.toString(), e.getStackTrace());
		} catch (Exception e) {
			mLogger.error(e.getMessage());
			throw new BusinessException(e.toString(), e.getStackTrace());
		}

		// Only controls the success log; failures have already left through the catch blocks
		// above.
		if (lConnection != null) {
			mLogger.info("Connection Successful!");
		}
		return lConnection;
	}
	/*
	 * This method which we have implemented is used to brings the database
	 * connection with in the server.xml( i.e connection with inthe environment.
	 * For this change we have to declare the connection in the server.xml file.
	 */

	public static Connection getMySQLConnection_env() {
		// Uses the same two-step JNDI lookup as getConnection but for the jdbc/mysql_cwa resource;
		// failures likewise log and return null.
		String lDbLookupString = "jdbc/mysql_cwa";
		try {
			Context lInitContext = new InitialContext();
			Context lContext = (Context) lInitContext.lookup("java:comp/env");

			DataSource lDataSource = (DataSource) lContext
					.lookup(lDbLookupString);
			
			
			// Printed to standard output before the connection is requested, so it appears even if
			// getConnection then fails.
			System.out.println("Mysql connection retrived from the server.xml.................");

			return lDataSource.getConnection();
		} catch (NamingException e) {
			mLogger.error(" getConnection1 exception " + e.getMessage());
			new BusinessException(
					"NamingException while trying to getConnection in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		} catch (SQLException e) {
			mLogger.error(" SQLException occured :  " + e.getMessage());
			new BusinessException(
					"SQLException while trying to getConnection in DBAccess: "
							+ e.getMessage(), e.getStackTrace());
		}
		return null;
	}
	
}
