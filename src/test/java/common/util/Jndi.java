package common.util;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

/*
 * Does the container's part in tests: binds java:comp/env entries in simple-jndi's shared memory context.
 */
public class Jndi {

	public static void bind(String pName, Object pValue) throws NamingException {
		Context lContext = new InitialContext();
		// Parent contexts must exist before the rebind; NameAlreadyBoundException is ignored, so
		// bind can be called many times.
		for (String lSub : new String[] { "java:comp", "java:comp/env", "java:comp/env/jdbc" }) {
			try {
				lContext.createSubcontext(lSub);
			} catch (NameAlreadyBoundException e) {
				// already there
			}
		}
		// rebind replaces any earlier value, so a test may switch Mode partway through.
		lContext.rebind("java:comp/env/" + pName, pValue);
	}

	public static void unbind(String pName) throws NamingException {
		new InitialContext().unbind("java:comp/env/" + pName);
	}
}
