/*
 * Looks up string entries in the JNDI java:comp/env context and turns naming failures into a
 * logged BusinessException.
 */
package common.util;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class EnvironmentUtil {

	private Logger mLogger = null;
	
	public EnvironmentUtil() {
		mLogger = Logger.getLogger(EnvironmentUtil.class.getPackage().getName());
	}
	
	/**
	 * Each call creates a new InitialContext; an entry that is not a String fails the cast with a
	 * ClassCastException rather than a BusinessException.
	 */
	public String  getEnvAttribute(String pEnvKey ) throws BusinessException {
		
		String lEnvObj = null;

		try {
			Context lInitContext = new InitialContext();
			Context lContext = (Context) lInitContext.lookup("java:comp/env");
			lEnvObj = (String)lContext.lookup(pEnvKey);
			
		} catch (NamingException e) {
			mLogger.error("Caught Naming Exception: " + e.getMessage());
			throw new BusinessException("Caught Naming Exception: " + e.getMessage()
					+ " in EnvironmentUtil.getEnvAttribute(String).", e.getStackTrace());

		}
		return lEnvObj;
	}

}
