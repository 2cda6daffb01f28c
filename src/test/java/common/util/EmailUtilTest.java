/*
 * Sends mail through EmailUtil to a GreenMail SMTP server on the local host and inspects what
 * arrives. SMTPHost, DEVModeEmailId and Mode are bound before each test and all mailboxes are
 * purged, so each test counts only its own messages. The tests show Mode deciding delivery: live
 * in either case goes to the real recipients, while any other mode redirects mail to the dev
 * addresses.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailUtilTest {

	private static GreenMail mSmtp;

	@BeforeClass
	public static void startSmtp() {
		// The standard SMTP port is used because EmailUtil is given only a host through SMTPHost.
		mSmtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mSmtp.start();
	}

	@AfterClass
	public static void stopSmtp() {
		mSmtp.stop();
	}

	@Before
	public void bind() throws Exception {
		mSmtp.purgeEmailFromAllMailboxes();
		Jndi.bind("SMTPHost", "127.0.0.1");
		Jndi.bind("DEVModeEmailId", "dev@dev.test,cc1@dev.test,cc2@dev.test");
		Jndi.bind("Mode", "LIVE");
	}

	/**
	 * An address with no user yet is counted as an empty inbox.
	 */
	private static int inboxCount(String pAddress) throws Exception {
		GreenMailUser lUser = mSmtp.getUserManager().getUserByEmail(pAddress);
		return lUser == null ? 0 : mSmtp.getManagers().getImapHostManager().getInbox(lUser).getMessageCount();
	}

	/**
	 * Joins the file name of each top-level part; the body part has none, which is why the
	 * expected strings start with null.
	 */
	private static String fileNames(Message pMessage) throws Exception {
		Multipart lParts = (Multipart) pMessage.getContent();
		String lNames = "";
		for (int i = 0; i < lParts.getCount(); i++) {
			lNames += lParts.getBodyPart(i).getFileName() + ",";
		}
		return lNames;
	}

	@Test
	public void liveMessageReachesToCcAndBcc() throws Exception {
		// Arguments in order: to, BCC array, CC array, from, subject, flag, plain text, HTML,
		// attachments.
		new EmailUtil().msgSend("to@to.test", new String[] { "bcc@bcc.test" }, new String[] { "cc@cc.test" },
				"from@from.test", "Report", false, "text", "<b>html</b>", null);
		assertEquals(1, inboxCount("to@to.test"));
		assertEquals(1, inboxCount("cc@cc.test"));
		// BCC is delivered although no header names it, which is why only the TO and CC headers
		// are checked below.
		assertEquals(1, inboxCount("bcc@bcc.test"));
		MimeMessage lMessage = mSmtp.getReceivedMessages()[0];
		assertEquals("Report", lMessage.getSubject());
		assertEquals("to@to.test", lMessage.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("cc@cc.test", lMessage.getRecipients(Message.RecipientType.CC)[0].toString());
		// The first part of the outer multipart holds the text and HTML versions as
		// multipart/alternative, with plain text first.
		Multipart lAlternative = (Multipart) ((Multipart) lMessage.getContent()).getBodyPart(0).getContent();
		assertTrue(lAlternative.getContentType().startsWith("multipart/alternative"));
		assertEquals(2, lAlternative.getCount());
		assertEquals("text", lAlternative.getBodyPart(0).getContent());
	}

	@Test
	public void lowercaseLiveModeSendsToTheRealRecipients() throws Exception {
		Jndi.bind("Mode", "live");
		new EmailUtil().msgSend("to@to.test", "from@from.test", "Report", false, "text");
		assertEquals(1, inboxCount("to@to.test"));
		assertEquals(0, inboxCount("dev@dev.test"));
	}

	@Test
	public void outsideLiveModeMailGoesToTheDevAddresses() throws Exception {
		Jndi.bind("Mode", "staging");
		// Outside live mode, To becomes the first DEVModeEmailId entry, the other two entries
		// become CC, and the subject gains "for" plus the original recipient.
		new EmailUtil().msgSend("to@to.test", "from@from.test", "Report", false, "text");
		assertEquals(0, inboxCount("to@to.test"));
		assertEquals(1, inboxCount("dev@dev.test"));
		MimeMessage lMessage = mSmtp.getReceivedMessages()[0];
		assertEquals("Report for to@to.test", lMessage.getSubject());
		assertEquals("dev@dev.test", lMessage.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals(2, lMessage.getRecipients(Message.RecipientType.CC).length);
	}

	@Test
	public void attachmentsArriveWithTheirFileNames() throws Exception {
		File lFile = File.createTempFile("report", ".txt");
		lFile.deleteOnExit();
		Files.write(lFile.toPath(), "file".getBytes("UTF-8"));
		EmailAttachmentView lBytes = new EmailAttachmentView();
		lBytes.setMimeType("text/plain");
		lBytes.setContent("bytes".getBytes("UTF-8"));
		lBytes.setFileName("bytes.txt");
		EmailAttachmentView lFromFile = new EmailAttachmentView();
		lFromFile.setMimeType("text/plain");
		lFromFile.setFile(lFile);
		lFromFile.setFileName("file.txt");
		Vector<EmailAttachmentView> lAttachments = new Vector<EmailAttachmentView>();
		lAttachments.add(lBytes);
		lAttachments.add(lFromFile);
		EmailUtil lEmailUtil = new EmailUtil();
		lEmailUtil.msgSend("to@to.test", "from@from.test", "Files", false, "text", "<b>html</b>", lAttachments);
		// This overload takes a single File, and the attachment carries that temp file's own name.
		lEmailUtil.msgSend("to@to.test", null, null, "from@from.test", "One file", "text", null, lFile);
		MimeMessage[] lMessages = mSmtp.getReceivedMessages();
		// Attachments follow the body part in the order they were added to the Vector.
		assertEquals("null,bytes.txt,file.txt,", fileNames(lMessages[0]));
		assertEquals("null," + lFile.getName() + ",", fileNames(lMessages[1]));
	}

	@Test
	public void numericLocalPartGetsPlainTextUnlessAtFaxDomain() throws Exception {
		EmailUtil lEmailUtil = new EmailUtil();
		// A local part made only of digits makes the body plain text and drops the HTML; the same
		// number at the fax domain is not treated as a mobile address.
		lEmailUtil.msgSend("5551234567@sms.test", "from@from.test", "Alert", false, "call back", "<b>html</b>");
		assertEquals("call back", mSmtp.getReceivedMessages()[0].getContent());
		assertTrue(lEmailUtil.isMessageToMobile("5551234567@sms.test"));
		assertFalse(lEmailUtil.isMessageToMobile("5551234567@fax.test"));
	}

	@Test(expected = BusinessException.class)
	public void addressThatDoesNotParseGivesBusinessException() throws Exception {
		// A from address that does not parse must come back as BusinessException.
		new EmailUtil().msgSend("to@to.test", "not an address <", "Report", false, "text");
	}

	@Test(expected = BusinessException.class)
	public void missingRecipientGivesBusinessException() throws Exception {
		// A null recipient also gives BusinessException.
		new EmailUtil().msgSend(null, "from@from.test", "Report", false, "text");
	}
}
