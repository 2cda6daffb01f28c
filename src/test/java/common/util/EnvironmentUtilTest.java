/*
 * Reads java:comp/env entries through EnvironmentUtil; another entry is bound first, so the
 * context exists when the missing name is looked up.
 */
package common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvironmentUtilTest {

	@Test
	public void boundEntryIsRead() throws Exception {
		Jndi.bind("SMTPHost", "mail.test");
		assertEquals("mail.test", new EnvironmentUtil().getEnvAttribute("SMTPHost"));
	}

	@Test(expected = BusinessException.class)
	public void missingEntryGivesBusinessException() throws Exception {
		Jndi.bind("Unused", "x");
		new EnvironmentUtil().getEnvAttribute("NoSuchEntry");
	}
}
