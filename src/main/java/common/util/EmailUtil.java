/*
 * Builds and sends SMTP mail through JavaMail, with a plain-text body, an optional HTML
 * alternative and optional attachments. The constructor reads JNDI environment entries through
 * EnvironmentUtil to build one Session and, outside live mode, a redirect list; each send then
 * replaces TO and CC with that list and appends the original TO to the subject. Most short msgSend
 * overloads forward to the nine-argument version, which splits TO into mobile and e-mail groups
 * with isMessageToMobile and sends each group separately. Attachments go through addFileAffix,
 * which wraps bytes or a file in one of two inner DataSource classes. Every send stores a new
 * SMTPTransport in the shared transport field, sends while synchronized on this instance, and
 * closes it in finally.
 */
package common.util;

import com.sun.mail.smtp.SMTPTransport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class EmailUtil {

	private Logger mLogger = Logger.getLogger(EmailUtil.class.getPackage().getName());
	private String mailhost = "localhost";
	private String mailer = "EmailUtil";
	private boolean mDevMode = true;
	private String mDevTo = "";
	/**
	 * Holds the redirect addresses after the first one; stays null if the DEVModeEmailId lookup
	 * fails.
	 */
	private String mDevCC[] = null;

	/**
	 * Built once in the constructor and shared by every send; stays null if any step of the first
	 * try block fails.
	 */
	private Session session = null;
	/**
	 * Overwritten by every send; each finally block closes whatever transport the field holds at
	 * that moment.
	 */
	private SMTPTransport transport = null;
	private String smtpHostName = "";
	
	
	public EmailUtil() {
		EnvironmentUtil envUtil = new EnvironmentUtil();
		
		try {
			Context initCtx = new InitialContext();
			Context envCtx = (Context) initCtx.lookup("java:comp/env");
			
			Properties lProperties = new Properties();
			// The host from the SMTPHost entry is set on the session and shown in the send logs.
			lProperties.setProperty(
	  				"mail.smtp.host",
	  				envUtil.getEnvAttribute("SMTPHost"));
			
				// smtpHostName, not the mail.smtp.host property, is what every send passes to
				// URLName when it creates its SMTPTransport.
				smtpHostName = "smtp.mailrelay.example";
			
	  		
			String lMode = envUtil.getEnvAttribute("Mode");
			if(lMode.equalsIgnoreCase("live")){
				// Live mode asks the server for delivery status notices on failure, returning the
				// full message.
				lProperties.setProperty("mail.smtp.dsn.notify","FAILURE ORCPT=rfc822;");
				lProperties.setProperty("mail.smtp.dsn.ret","FULL");
			}

			// getInstance gives this object its own Session rather than the JVM-wide default one.
			session = Session.getInstance(lProperties);
			

		} catch (NamingException ne) {
			ne.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}



		try {

			String lMode = envUtil.getEnvAttribute("Mode");
			// Any Mode other than "LIVE", in any case, turns on redirect mode.
			if (lMode.equalsIgnoreCase("LIVE")){
				mDevMode = false;
			}
			else {
				mDevMode = true;
			}


			// Outside live mode all mail is redirected: first address is TO, the rest are CC
			if (mDevMode) {

				String lEmailList = envUtil.getEnvAttribute("DEVModeEmailId");
				// Example: "a,b,c" gives mDevTo "a" and mDevCC {"b","c"}; one address gives an
				// empty mDevCC, which the senders skip through their length check. Entries are not
				// trimmed, so a space after a comma stays in the address.
				String[] lEmails = lEmailList.split(",");
				mDevTo = lEmails[0];
				
				mDevCC = new String[lEmails.length-1];
				
				for (int i = 1; i < lEmails.length; i++) {
					mDevCC[i-1] = lEmails[i];
				}		  			
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Read-only DataSource over an in-memory array; each getInputStream starts a new stream at the
	 * first byte, so the content can be read more than once, for example by saveChanges and again
	 * when sending.
	 */
	class ByteArrayDataSource
	implements DataSource {

		private byte[] data;
		private String type;

		public ByteArrayDataSource(byte[] _content,
				String _type) {
			super();
			data = _content;
			type = _type;
		}

		public String getContentType() {
			return type;
		}

		public InputStream getInputStream()
		throws IOException {
			return new ByteArrayInputStream(data);
		}

		public String getName() {
			return "ByteArrayDataSource";
		}

		public OutputStream getOutputStream()
		throws IOException {
			throw new IOException("Can't do that.");
		}
	}
	
	/**
	 * Opens the file again on each getInputStream, so the file has to exist and be readable when
	 * the message is written out at send time, not only when it is attached.
	 */
	class FileDataSource
	implements DataSource {
		private File data;
		private String type;

		public FileDataSource(File _content,
				String _type) {
			super();
			data = _content;
			type = _type;
		}

		public String getContentType() {
			return type;
		}

		public InputStream getInputStream()
		throws IOException {
			return new FileInputStream(data);
		}

		public String getName() {
			return "ByteArrayDataSource";
		}

		public OutputStream getOutputStream()
		throws IOException {
			throw new IOException("Can't do that.");
		}
	}

	/**
	 * Wraps the bytes in a MimeBodyPart with the given type and file name and appends it to
	 * pMultipart. It returns true on success; a MessagingException is logged and rethrown as a
	 * BusinessException.
	 */
	public boolean addFileAffix(String _mimeType,
			byte[] _content,
			String _fileName, Multipart pMultipart)
	throws BusinessException {
		try {
			DataSource source = new ByteArrayDataSource(_content,
					_mimeType);

			BodyPart bp = new MimeBodyPart();
			bp.setDataHandler(new DataHandler(source));
			bp.setFileName(_fileName);
			pMultipart.addBodyPart(bp);

			return true;
		} catch (MessagingException mex) {

			mLogger.error("Messaging Exception in EmailUtil.addFileAffix(String, byte[], String): " + mex.getMessage());
			mex.printStackTrace();

			throw new BusinessException("Caught Messaging Exception: " + mex.getMessage()
					+ " in EmailUtil.addFileAffix(String, byte[], String).", mex.getStackTrace());
		}
	}

	/**
	 * Same as the byte version, but the part reads its content from the file through
	 * FileDataSource.
	 */
	public boolean addFileAffix(String _mimeType,
			File _content,
			String _fileName, Multipart pMultipart)
	throws BusinessException {
			mLogger.info("In Side EmailUtil:addFileAffix");
		try {
			DataSource source = new FileDataSource(_content,
					_mimeType);

			BodyPart bp = new MimeBodyPart();
			bp.setDataHandler(new DataHandler(source));
			bp.setFileName(_fileName);
			pMultipart.addBodyPart(bp);
						
			mLogger.info("addFileAffix returns true");
			
			return true;
		} catch (MessagingException mex) {

			mLogger.error("Messaging Exception in EmailUtil.addFileAffix(String, byte[], String): " + mex.getMessage());
			mex.printStackTrace();

			throw new BusinessException("Caught Messaging Exception: " + mex.getMessage()
					+ " in EmailUtil.addFileAffix(String, File, String).", mex.getStackTrace());
		}
	}

	/**
	 * Forwards with no BCC, CC, HTML part or attachments; a failure is rethrown as a new
	 * BusinessException carrying the old one's toString and stack trace, a pattern the next four
	 * overloads repeat.
	 */
	public void msgSend(String to, String from, String subject, boolean debug,
			String msgText) throws BusinessException{
		try {
			msgSend(to, null, null, from, subject, debug, msgText, null, null);
		} catch (BusinessException ex) {
			ex.printStackTrace();
			throw new BusinessException(ex.toString(), ex.getStackTrace());
		}
	}

	public void msgSend(String to, String from, String subject, boolean debug,
			String msgText, String htmlPart) throws BusinessException {
		try {

			msgSend(to, null, null, from, subject, debug, msgText, htmlPart, null);
		} catch (BusinessException ex) {
			ex.printStackTrace();
			throw new BusinessException(ex.toString(), ex.getStackTrace());

		}
	}

	public void msgSend(String to, String[] bcc, String from, String subject,
			boolean debug, String msgText, String htmlPart) throws BusinessException{
		try {

			msgSend(to, bcc, null, from, subject, debug, msgText, htmlPart, null);
		} catch (BusinessException ex) {
			ex.printStackTrace();

			throw new BusinessException(ex.toString(), ex.getStackTrace());

		}
	}

	public void msgSend(String to, String[] bcc, String from, String subject,
			boolean debug, String msgText, String htmlPart, Vector attachMents)throws BusinessException {
		try {
			msgSend(to, bcc, null, from, subject, debug, msgText, htmlPart, attachMents);
		} catch (BusinessException ex) {
			ex.printStackTrace();

			throw new BusinessException(ex.toString(), ex.getStackTrace());
		}
	}


	public void msgSend(String to, String from, String subject, boolean debug, String msgText, String htmlPart, Vector attachMents) throws BusinessException{
		try {
			msgSend(to, null, null, from, subject, debug, msgText, htmlPart, attachMents);
		} catch (BusinessException ex) {
			ex.printStackTrace();
			throw new BusinessException(ex.toString(), ex.getStackTrace());
		}
	}

	public void msgSend(String to, String[] bcc, String[] cc, String from, String subject, boolean debug, String msgText, String htmlPart, Vector attachMents) throws BusinessException {

		MimeMultipart topLevelMultipart = null;
		MimeMultipart mailLevelMultipart = null;

		try {
			topLevelMultipart = new MimeMultipart();
			mailLevelMultipart = new MimeMultipart("alternative");
			MimeBodyPart txtMimeBodyPart = new MimeBodyPart();
			txtMimeBodyPart.setContent(msgText, "text/plain");
			mailLevelMultipart.addBodyPart(txtMimeBodyPart);
			mLogger.error("mailLevel Multipart set11 htmlPart : "+htmlPart + "  , msgText : "+msgText);
			if(htmlPart!=null){

				mLogger.error("Inside HTML  ");
				MimeBodyPart htmMimeBodyPart = new MimeBodyPart();
				htmMimeBodyPart.setContent(htmlPart, "text/html");
				mailLevelMultipart.addBodyPart(htmMimeBodyPart);
			}

			MimeBodyPart mailBodyPart = new MimeBodyPart();
			mailBodyPart.setContent(mailLevelMultipart);

			topLevelMultipart.addBodyPart(mailBodyPart);

			if ((attachMents != null) && (attachMents.size() > 0)) {
				Iterator lIterator = attachMents.iterator();
				while (lIterator.hasNext()) {
					// Each element has to be an EmailAttachmentView; a failed cast here is outside
					// the inner try, so it ends the send through the outer catch.
					EmailAttachmentView attach = (EmailAttachmentView) lIterator.next();

					try {
						// A file takes precedence over byte content. If adding one attachment
						// fails, the inner catch logs it and the mail is still sent without that
						// attachment.
						if ( attach.getFile() != null ) {
							mLogger.error("File Found in EmailUtil:msgSend");
							addFileAffix(attach.getMimeType(), attach.getFile(),
									attach.getFileName(), topLevelMultipart);
						}
						else {
						addFileAffix(attach.getMimeType(), attach.getContent(),
											attach.getFileName(), topLevelMultipart);
						}
					} catch (Exception ex) {
						mLogger.error("Could not attach file");
					}
				}
			}


			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));

			// Example: subject "Invoice" to X becomes "Invoice for X", sent to mDevTo with mDevCC
			// as CC; the caller's BCC is kept.
			if (mDevMode) {
				subject = subject + " for " + to;
				to = mDevTo;
				cc = mDevCC;
			}
			mLogger.error("Subject==>" + subject + " <===> To ==>" + to + "<===> From ==>" + from + " <===> mainhost" + session.getProperty("mail.smtp.host"));

			// Sets a provisional TO list; when TO is not blank, the group branches below replace
			// it.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));

			if ((bcc != null) && (bcc.length > 0)) {
				// Joins the array with commas, so {"a","b"} becomes "a,b" for
				// InternetAddress.parse.
				String bcclist = bcc[0];
				for (int bcclen = 1; bcclen < bcc.length; bcclen++) {
					bcclist = bcclist + "," + bcc[bcclen];
				}
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcclist, false));
			}

			if ((cc != null) && (cc.length > 0)) {
				String cclist = cc[0];
				for (int cclen = 1; cclen < cc.length; cclen++) {
					cclist = cclist + "," + cc[cclen];
				}
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cclist, false));
			}

			msg.setSubject(subject);
			System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
			msg.setHeader("X-Mailer", mailer);
			msg.setSentDate(new Date());

				
			// Mobile recipients get a plain-text message, the others the full multipart one
			String lMobileAddr = "";
			String lEMailAddr = "";
			if(to != null && !to.trim().equalsIgnoreCase("")){

				// Each comma-separated entry goes to exactly one group, and each group keeps a
				// trailing comma that is cut off before parsing.
				String[] lRecipients = to.split(",");

				for (int i = 0; i < lRecipients.length; i++) {
					if(isMessageToMobile(lRecipients[i])){
						lMobileAddr = lMobileAddr + lRecipients[i] + ",";
					} else{
						lEMailAddr = lEMailAddr + lRecipients[i] + ",";
					}
				}
					
				if(lEMailAddr.length() > 0 ){
					// The e-mail group receives the full multipart; TO is narrowed to the e-mail
					// addresses, while CC and BCC remain, so getAllRecipients includes them.
					msg.setContent(topLevelMultipart);
					lEMailAddr =(lEMailAddr.substring(0, lEMailAddr.length()-1));

					msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(lEMailAddr, false));

					// saveChanges recomputes the headers for the new content and recipients before
					// the message is sent.
					msg.saveChanges();

					mLogger.error("msgText : "+msgText + " ,htmlPart :  "+htmlPart + " , attachMents : "+attachMents + "mailBodyPart : "+((MimeMultipart)mailBodyPart.getContent()).getBodyPart(0));



					System.out.println("lEMailAddr ::::::: " + lEMailAddr);
					// The lock on this instance keeps two threads from using the shared transport
					// field at the same time; this branch also closes the transport inside the
					// block.
					synchronized (this) {
						transport = new SMTPTransport(session, new URLName(smtpHostName));
						transport.connect();

						transport.sendMessage(msg, msg.getAllRecipients());					    
						transport.close();
					}
				}
					
				if(lMobileAddr.length() > 0 ){
					// The same message is reused: setText replaces the multipart with a single
					// plain-text body, so mobile recipients get neither the HTML part nor the
					// attachments.
					msg.setText(msgText);
					mLogger.error("msgText : "+msgText + " ,htmlPart :  "+htmlPart + " , attachMents : "+attachMents + "mailBodyPart : "+((MimeMultipart)mailBodyPart.getContent()).getBodyPart(0));
					lMobileAddr =(lMobileAddr.substring(0, lMobileAddr.length()-1));
					msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(lMobileAddr, false));

					msg.saveChanges();

					System.out.println("lMobileAddr ::::::: " + lMobileAddr);
					synchronized (this) {
						transport = new SMTPTransport(session, new URLName(smtpHostName));
						transport.connect();

						// CC and BCC already had the e-mail version when there were e-mail recipients
						transport.sendMessage(msg, lEMailAddr.length() > 0 ? msg.getRecipients(Message.RecipientType.TO) : msg.getAllRecipients());
					}				
				} 

			} else {
				// Without TO addresses the full multipart goes to the recipients already set, such
				// as CC and BCC.
				msg.setContent(topLevelMultipart);      
				msg.saveChanges();
					
				synchronized (this) {
					transport = new SMTPTransport(session, new URLName(smtpHostName));
					transport.connect();

					transport.sendMessage(msg, msg.getAllRecipients());					    
				}				

			}
		} catch (MessagingException ex) {
			mLogger.error("error sending mail " + ex.getMessage());
			throw new BusinessException(ex.toString(), ex.getStackTrace());
		}  catch (Exception e) {
			e.printStackTrace();
			throw new BusinessException(e.toString(), e.getStackTrace());
		} finally {
			// Runs after success or failure; an error while closing is only printed, so it never
			// replaces the exception being thrown.
			try {
				if (transport != null) {
					transport.close();
				}
			} catch (MessagingException me) {
				me.printStackTrace();
			}
		}
	}
	 
	
	/**
	 * Sends one message to all recipients, with no mobile split. The first alternative part labels
	 * msgText as text/html, and an optional file is attached as application/octet-stream under its
	 * own name.
	 */
	public void msgSend(String to, String[] bcc, String[] cc, String from, String subject, String msgText, String htmlPart, File pFile) throws BusinessException {
		try {
			MimeMultipart topLevelMultipart  =  new  MimeMultipart();      
			MimeMultipart mailLevelMultipart  =  new  MimeMultipart("alternative");

			MimeBodyPart txtMimeBodyPart = new MimeBodyPart();
			txtMimeBodyPart.setContent(msgText, "text/html");
			mailLevelMultipart.addBodyPart(txtMimeBodyPart);
			mLogger.info("mailLevel Multipart set");

			if(htmlPart!=null){
				MimeBodyPart htmMimeBodyPart = new MimeBodyPart();
				htmMimeBodyPart.setContent(htmlPart, "text/html");
				mailLevelMultipart.addBodyPart(htmMimeBodyPart);
			}
			mLogger.info("htmlpart set");
			MimeBodyPart mailBodyPart = new MimeBodyPart();
			mailBodyPart.setContent(mailLevelMultipart);
			topLevelMultipart.addBodyPart(mailBodyPart);
			mLogger.info("topLevelMultipart set");
			if (pFile != null) {
				// A failed attachment here ends the send, because addFileAffix's BusinessException
				// passes through this method's catch.
				addFileAffix("application/octet-stream", pFile, pFile.getName(), topLevelMultipart);
			}

	  		
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));

			if (mDevMode) {
				subject = subject + " for " + to;
				to = mDevTo;
				cc = mDevCC;
			}
			mLogger.info("Subject==>" + subject + " <===> To ==>" + to + "<===> From ==>" + from + " <===> mainhost" + session.getProperty("mail.smtp.host"));

			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));

			if ((bcc != null) && (bcc.length > 0)) {
				String bcclist = bcc[0];
				for (int bcclen = 1; bcclen < bcc.length; bcclen++) {
					bcclist = bcclist + "," + bcc[bcclen];
				}
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcclist, false));
			}
	  			
			if ((cc != null) && (cc.length > 0)) {
				String cclist = cc[0];
				for (int cclen = 1; cclen < cc.length; cclen++) {
					cclist = cclist + "," + cc[cclen];
				}
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cclist, false));
			}
	  			
			msg.setSubject(subject);
			msg.setHeader("X-Mailer", mailer);
			msg.setSentDate(new Date());

			msg.setContent(topLevelMultipart);      
			msg.saveChanges();

			synchronized (this) {
				transport = new SMTPTransport(session, new URLName(smtpHostName));
				transport.connect();

				transport.sendMessage(msg, msg.getAllRecipients());					    
			}

		} catch (MessagingException ex) {
			ex.printStackTrace();
			throw new BusinessException(ex.toString(), ex.getStackTrace());
		} finally {
			try {
				if (transport != null) {
					transport.close();
				}
			} catch (MessagingException me) {
				me.printStackTrace();
			}
		}
	}

	/**
	 * Sends a text-only message with the same redirect and CC/BCC handling as the other senders,
	 * and no mobile split.
	 */
	public void msgSend(String to, String[] bcc, String[] cc, String from, String subject, boolean debug, String msgText) throws BusinessException {
		
	  			try {
	  				mLogger.info("Inside the expected method");
	  				            
	  			    MimeMultipart topLevelMultipart = new MimeMultipart();
	  			    MimeMultipart mailLevelMultipart = new MimeMultipart("alternative");

	  			    MimeBodyPart txtMimeBodyPart = new MimeBodyPart();
	  			    txtMimeBodyPart.setContent(msgText, "text/plain");
	  			    mailLevelMultipart.addBodyPart(txtMimeBodyPart);

	  			    MimeBodyPart mailBodyPart = new MimeBodyPart();
	  			    mailBodyPart.setContent(mailLevelMultipart);
	  			    topLevelMultipart.addBodyPart(mailBodyPart);

	  			    MimeMessage msg = new MimeMessage(session);
	  			    msg.setFrom(new InternetAddress(from));

	  			    if (mDevMode) {
	  			      subject = subject + " for " + to;
	  			      to = mDevTo;
	  			      cc = mDevCC;
	  			    }

	  			    mLogger.info("Subject==>" + subject + " <===> To ==>" + to + "<===> From ==>" + from + " <===> mainhost" + session.getProperty("mail.smtp.host"));

	  			    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));

	  			    if ((bcc != null) && (bcc.length > 0)) {

	  			      String bcclist = bcc[0];

	  			      for (int bcclen = 1; bcclen < bcc.length; bcclen++) {
	  			        bcclist = bcclist + "," + bcc[bcclen];
	  			      }

	  			      msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcclist, false));
	  			      
	  			    }

	  			    if ((cc != null) && (cc.length > 0)) {

	  			      String cclist = cc[0];

	  			      for (int cclen = 1; cclen < cc.length; cclen++) {
	  			        cclist = cclist + "," + cc[cclen];
	  			      }

	  			      msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cclist, false));
	  			      
	  			    }

	  			    msg.setHeader("X-Mailer", mailer);
	  			    msg.setSentDate(new Date());
	  			    msg.setSubject(subject);
	  			    // setText makes the whole message a single text/plain body, so this overload
	  			    // sends no HTML part and no attachments.
	  			    msg.setText(msgText);

	  			    mLogger.info("Change for multupart type");
	  			    
	  			    msg.saveChanges();

	  			    synchronized (this) {
	  			    	transport = new SMTPTransport(session, new URLName(smtpHostName));
	  			    	transport.connect();

	  			    	transport.sendMessage(msg, msg.getAllRecipients());					    
	  			    }

	  			  }
	  			  catch (MessagingException ex) {

	  			    ex.printStackTrace();
	  			    throw new BusinessException(ex.toString(), ex.getStackTrace());
	  			  }
	  			  finally {

	  			    try {
	  			    	if (transport != null) {
	  			    		transport.close();
	  			    	}
	  			    } catch (MessagingException me) {
	  			      me.printStackTrace();
	  			    }
	  			   }
	  			}
	
	
	// True when the local part is numeric and the domain is not a fax gateway
	public boolean isMessageToMobile(String pToAddress){
		
		// Any one entry that qualifies makes the result true. Each entry must contain '@', or
		// toAddress[1] is out of bounds. Example: local part 12345 with a domain containing "fax"
		// gives false; the same local part with any other domain gives true.
		String[] toAddresses = pToAddress.split(",");
		boolean isDigit = false;
		
		for (int i = 0; i < toAddresses.length; i++) {
			String[] toAddress = toAddresses[i].split("@");
			if (StringUtil.isNumeric(toAddress[0]) && toAddress[1].indexOf("fax") == -1 ){
				isDigit = true;
			}
		}
		mLogger.error("Before returning email ID digits :::: " + isDigit);
		return isDigit;
	}
	
}
