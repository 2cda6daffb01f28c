/*
 * Runs FileUploadDownloadUtil and UploadServiceBean against an Apache FtpServer that is started
 * once for the class on the local host. The server has one user with write permission, whose home
 * is a fresh temp folder. Transfers are checked both through the utilities' own listing and
 * download calls and by reading the home folder directly, and openConnections polls the server
 * statistics so a test can assert that no session is left open.
 */
package common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import common.util.fileuploadutil.UploadServiceBean;

public class FtpTransferTest {

	private static FtpServer mServer;
	private static File mHome;

	@BeforeClass
	public static void startFtp() throws Exception {
		// A fresh home on each run, so files from earlier runs cannot satisfy the listings.
		mHome = Files.createTempDirectory("ftphome").toFile();
		UserManager lUsers = new PropertiesUserManagerFactory().createUserManager();
		BaseUser lUser = new BaseUser();
		lUser.setName("ftpuser");
		lUser.setPassword("secret");
		lUser.setHomeDirectory(mHome.getAbsolutePath());
		// Without WritePermission the user could only read, and every upload would fail.
		lUser.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		lUsers.save(lUser);
		FtpServerFactory lFactory = new FtpServerFactory();
		ListenerFactory lListener = new ListenerFactory();
		lListener.setServerAddress("127.0.0.1");
		// The standard FTP port is used because the utilities take a host name but no port
		// argument.
		lListener.setPort(21);
		lFactory.addListener("default", lListener.createListener());
		lFactory.setUserManager(lUsers);
		mServer = lFactory.createServer();
		mServer.start();
	}

	@AfterClass
	public static void stopFtp() {
		mServer.stop();
	}

	/**
	 * Sorts the names so the assertions do not depend on the order in which the server lists
	 * files.
	 */
	private static List<String> names(ArrayList pFiles) {
		List<String> lNames = new ArrayList<String>();
		for (Object lFile : pFiles) {
			lNames.add(((FTPFile) lFile).getName());
		}
		Collections.sort(lNames);
		return lNames;
	}

	/**
	 * The server may count a client's disconnect late, so this polls up to 50 times at 20 ms
	 * intervals (about one second) and returns the last count it saw.
	 */
	private static int openConnections() throws Exception {
		int lOpen = 0;
		for (int i = 0; i < 50 && (lOpen = ((DefaultFtpServer) mServer).getServerContext().getFtpStatistics().getCurrentConnectionNumber()) > 0; i++) {
			Thread.sleep(20);
		}
		return lOpen;
	}

	@Test
	public void uploadUtilCreatesFoldersAndDownloadsAndListsTheFile() throws Exception {
		FileUploadDownloadUtil lUtil = new FileUploadDownloadUtil();
		byte[] lBytes = { 0, 1, 2, (byte) 200, 'x' };
		// Folders a and b do not exist yet, and the upload is expected to create both of them.
		assertEquals(true, lUtil.UploadFile("localhost", "ftpuser", "secret", "/util/a/b", "data.bin", lBytes));
		InputStream lIn = lUtil.DownloadFile("localhost", "ftpuser", "secret", "/util/a/b", "data.bin");
		ByteArrayOutputStream lRead = new ByteArrayOutputStream();
		// Reads to the end of the stream so the downloaded bytes can be compared exactly with
		// those uploaded.
		for (int r; (r = lIn.read()) != -1;) {
			lRead.write(r);
		}
		assertArrayEquals(lBytes, lRead.toByteArray());
		assertEquals(Collections.singletonList("data.bin"), names(lUtil.GetAllRemoteFileList("localhost", "ftpuser", "secret", "/util/a/b")));
		// A folder that does not exist gives null, not an empty list.
		assertNull(lUtil.GetAllRemoteFileList("localhost", "ftpuser", "secret", "/no/such/folder"));
	}

	@Test
	public void uploadUtilTakesARelativeFolderAndListsIt() throws Exception {
		FileUploadDownloadUtil lUtil = new FileUploadDownloadUtil();
		// A path without a leading slash is taken relative to the user's home, as the direct file
		// check confirms.
		assertEquals(true, lUtil.UploadFile("localhost", "ftpuser", "secret", "rel/c", "data.bin", new byte[] { 1 }));
		assertEquals(true, new File(mHome, "rel/c/data.bin").isFile());
		assertEquals(Collections.singletonList("data.bin"), names(lUtil.GetAllRemoteFileList("localhost", "ftpuser", "secret", "rel/c")));
	}

	@Test
	public void downloadOfMissingFileGivesNullAndClosesTheConnection() throws Exception {
		assertNull(new FileUploadDownloadUtil().DownloadFile("localhost", "ftpuser", "secret", "/", "missing.bin"));
		// Even when the file is missing, the connection must be closed before null is returned.
		assertEquals(0, openConnections());
	}

	@Test
	public void uploadServiceBeanStoresInTheDestinationFolder() throws Exception {
		UploadServiceBean lBean = new UploadServiceBean();
		// The folder is made here first, since this test does not rely on the bean to create it.
		new File(mHome, "bean").mkdirs();
		// two streams one after the other: available() is 0 between them; CR LF must arrive unchanged
		assertEquals("Success", lBean.UploadFile("localhost", "ftpuser", "secret", "/bean", "up.txt",
				new BufferedInputStream(new SequenceInputStream(new ByteArrayInputStream("up\r\n".getBytes("UTF-8")),
						new ByteArrayInputStream("loaded".getBytes("UTF-8"))))));
		// Storing a bare stream lets the bean pick the file name, so only the file count, the
		// contents and the presence of up.txt are checked.
		assertEquals("Success", lBean.DownloadFile("localhost", "ftpuser", "secret", "/bean",
				new BufferedInputStream(new ByteArrayInputStream("stored\r\n".getBytes("UTF-8")))));
		// The relative name lists the same folder as the absolute /bean used above.
		ArrayList lFiles = lBean.GetAllRemoteFileList("localhost", "ftpuser", "secret", "bean");
		assertEquals(2, lFiles.size());
		List<String> lContents = new ArrayList<String>();
		for (String lName : names(lFiles)) {
			lContents.add(new String(Files.readAllBytes(new File(mHome, "bean/" + lName).toPath()), "UTF-8"));
		}
		Collections.sort(lContents);
		assertEquals("[stored\r\n, up\r\nloaded]", lContents.toString());
		assertEquals(true, names(lFiles).contains("up.txt"));
	}

	@Test
	public void uploadServiceBeanWithWrongPasswordDoesNotSucceed() throws Exception {
		// A failed login must give something other than Success; the exact message is not fixed.
		assertNotEquals("Success", new UploadServiceBean().UploadFile("localhost", "ftpuser", "wrong", "/bean", "no.txt",
				new BufferedInputStream(new ByteArrayInputStream("x".getBytes("UTF-8")))));
	}
}
