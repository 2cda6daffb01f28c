/*
 * Renders Velocity templates given as a string, a File and a URL with the same references, and
 * checks that templates which fail to parse raise BusinessException without leaving the template
 * file open.
 */
package common.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

public class VelocityUtilTest {

	private Hashtable<String, Object> references() {
		Hashtable<String, Object> lReferences = new Hashtable<String, Object>();
		lReferences.put("name", "Ann");
		return lReferences;
	}

	@Test
	public void stringFileAndUrlTemplatesRenderTheirReferences() throws Exception {
		assertEquals("Hello Ann", new VelocityUtil("Hello $name", references()).getRenderedText());

		File lFile = File.createTempFile("template", ".vm");
		lFile.deleteOnExit();
		Files.write(lFile.toPath(), "#if($name)Dear $name#end".getBytes("UTF-8"));
		assertEquals("Dear Ann", new VelocityUtil(lFile, references()).getRenderedText());
		assertEquals("Dear Ann", new VelocityUtil(lFile.toURI().toURL(), references()).getRenderedText());
	}

	@Test
	public void fileAndUrlTemplatesThatFailToParseLeaveNoFileOpen() throws Exception {
		File lFile = File.createTempFile("template", ".vm");
		lFile.deleteOnExit();
		// The unclosed #if fails to parse, and padding makes the file at least 20000 characters
		// long.
		StringBuilder lText = new StringBuilder("#if($name Dear");
		while (lText.length() < 20000)
			lText.append(" text after the error");
		Files.write(lFile.toPath(), lText.toString().getBytes("UTF-8"));
		try {
			new VelocityUtil(lFile, references());
		} catch (BusinessException e) {
		}
		try {
			new VelocityUtil(lFile.toURI().toURL(), references());
		} catch (BusinessException e) {
		}
		assertEquals(0, openHandlesOn(lFile));
	}

	/**
	 * Counts this process's descriptors that point at the file by reading the links under
	 * /proc/self/fd, so the test needs Linux.
	 */
	private int openHandlesOn(File pFile) throws Exception {
		int lCount = 0;
		for (File lFd : new File("/proc/self/fd").listFiles()) {
			try {
				// Compares against the canonical path because the descriptor links hold resolved
				// paths.
				lCount += Files.readSymbolicLink(lFd.toPath()).equals(pFile.getCanonicalFile().toPath()) ? 1 : 0;
			} catch (java.io.IOException e) {
				// the handle closed while the list was read
			}
		}
		return lCount;
	}

	@Test(expected = BusinessException.class)
	public void templateThatDoesNotParseGivesBusinessException() throws Exception {
		new VelocityUtil("#if($name", references());
	}
}
