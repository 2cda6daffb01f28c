package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
	public void fileAndUrlTemplatesLeaveNoFileOpen() throws Exception {
		File lFile = File.createTempFile("template", ".vm");
		lFile.deleteOnExit();
		Files.write(lFile.toPath(), "Dear $name".getBytes("UTF-8"));
		int lOpen = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			new VelocityUtil(lFile, references());
			new VelocityUtil(lFile.toURI().toURL(), references());
		}
		assertTrue(new File("/proc/self/fd").list().length < lOpen + 10);
	}

	@Test(expected = BusinessException.class)
	public void templateThatDoesNotParseGivesBusinessException() throws Exception {
		new VelocityUtil("#if($name", references());
	}
}
