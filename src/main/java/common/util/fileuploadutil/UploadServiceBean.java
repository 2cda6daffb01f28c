/*
 * Uploads streams to FTP servers and lists remote directories with the Apache Commons Net
 * FTPClient. Each public method opens its own FTPClient connection, logs in, changes to the given
 * directory, does one store or listing, then disconnects. Nothing is shared between calls except
 * the logger, so calls need no particular order. Failures are mostly logged and turned into the
 * returned status text or a null list rather than thrown.
 */
package common.util.fileuploadutil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.ParserInitializationException;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.log4j.Logger;

public class UploadServiceBean {

	/**
	 * Set once by the constructor, from the package name, so each bean logs under the package's
	 * logger.
	 */
	private Logger mLogger = null;
		
	public UploadServiceBean() {
		mLogger = Logger.getLogger(UploadServiceBean.class.getPackage()
				.getName());
	}
	/**
	 * The returned status starts as the login reply text and becomes "Success" only when the final
	 * transfer reply is 2xx. For example, a "230" login reply followed by a "226" completion
	 * returns "Success", while a "550" completion returns the saved login reply text. Caught
	 * exceptions return their message instead.
	 */
	public  String UploadFile(String pftpServer, String pUser, String pPwd, String pdestinationFolder,String pfileName,BufferedInputStream pSource) throws Exception {

		mLogger.error("::::::::::::::  Inside UploadFile()  :::::::::::::::::::");
		String responseStatus ="";
		FTPClient ftp = null;
		try {

			ftp = new FTPClient();
			// Only this method trims the server name, so surrounding spaces are tolerated here but
			// not in the other two methods.
			ftp.connect(pftpServer.trim());

			mLogger.error(" ::::::::: After Connecting :::::::::::::"+ftp.getReplyString());

			ftp.login(pUser, pPwd);	

			int replyCode	=	ftp.getReplyCode();
			responseStatus = ftp.getReplyString();
			mLogger.error("Connected ftp server in UploadFile() :" + pftpServer+ftp.getReplyString());

			ftp.changeWorkingDirectory(pdestinationFolder);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			// The data connection stays open until this stream is closed. The stream must be
			// closed before completePendingCommand, which then reads the server's final reply for
			// the transfer.
			OutputStream oStream = ftp.storeFileStream(pfileName);
			mLogger.error("Ftp status after get output stream --->>>"	+ ftp.getReplyString());

			int lByte;
			// Copies one byte at a time until end of stream. The caller's stream is closed here on
			// the normal path and left open if an exception interrupts the copy.
			while((lByte = pSource.read())!=-1){
				oStream.write(lByte);	
			}
			oStream.close();					
			pSource.close();
			ftp.completePendingCommand();
			replyCode		=	ftp.getReplyCode();
			mLogger.error("Ftp status after write content in FTP server --->>>"	+ ftp.getReplyString());
			// only the completion reply of the transfer counts as success
			if (replyCode >= 200 && replyCode <= 299) {
				responseStatus = "Success";
			}

		} catch (SocketException se) {
			se.printStackTrace();
			responseStatus = se.getMessage();
			mLogger.error("There is a problem to connect the ftp server in UploadFile() =" + se.toString());
		} catch (FTPConnectionClosedException fce) {
			fce.printStackTrace();
			responseStatus = fce.getMessage();
			mLogger.error("FTPConnectionClosedException occured in UploadFile() on UploadServiceBean.java :" + fce.toString());
		} catch (CopyStreamException cse) {
			responseStatus = cse.getMessage();
			cse.printStackTrace();
			mLogger.error("CopyStreamException occured in UploadFile() on UploadServiceBean.java :" + cse.toString());
		} catch (IOException io) {
			io.printStackTrace();
			responseStatus = io.getMessage();
			mLogger.error("IOException occured in UploadFile() on UploadServiceBean.java :" + io.toString());
		} catch (Exception re) {
			re.printStackTrace();
			mLogger.error("Exception occured in UploadFile() on UploadServiceBean.java :=="+ re.getMessage());
		} finally {						
			// Runs on success and on every caught failure, so the connection is always released
			// when one was made.
			if(ftp.isConnected()){
				ftp.disconnect();
				mLogger.error("Ftp status after disconnect --->>>"+ ftp.getReplyString());					
			}
			if (responseStatus == null)  responseStatus = ftp.getReplyString();	
		}
		mLogger.error("before returning responseStatus -->"+responseStatus);
		return responseStatus;			
	}
	
	/**
	 * Writes the bytes of bis to the server as a new file whose name the server picks. A
	 * SocketException at connect is recorded in the status, but the method still tries to change
	 * directory. If the directory change fails, it returns "" or that exception message.
	 */
	public  String DownloadFile(String pftpServer,String pUser,String pPwd,String pRemotedestinationFolder,BufferedInputStream bis)
	{
		String responseStatus ="";
		try
		{
			FTPClient ftp=new FTPClient();
			int i =0;
			System.out.println("ftp enter in DownloadFile()pftpServer--> "+pftpServer +" , pUser-->"+pUser +" , pPwd-->****"+" , pRemotedestinationFolder--<>"+pRemotedestinationFolder);
			try{
				ftp.connect(pftpServer);
				ftp.login(pUser, pPwd);
				System.out.println("Connected ftp server in DownloadFile() :" + pftpServer);
				System.out.println(ftp.getReplyString());                                                      
			}catch(SocketException se){
				responseStatus = se.getMessage();
				mLogger.error("There is a problem to connect the ftp server in DownloadFile() =" + se.toString());
				se.printStackTrace();		
			}
			if(ftp.changeWorkingDirectory(pRemotedestinationFolder))
			{
				System.out.println("Change working dir on DownloadFile(): ="+pRemotedestinationFolder);
				try {
					ftp.enterLocalPassiveMode();
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					System.out.println("enter into passive mode = "+ftp.getReplyString());
					// Tries passive mode first. If no stream is returned, it retries once in
					// active mode.
					OutputStream outputStream = ftp.storeUniqueFileStream();
					if (outputStream == null) { 
						ftp.enterLocalActiveMode();
						System.out.println("Enter into active mode-->"+ftp.getReplyString());
						outputStream = ftp.storeUniqueFileStream();
					}					
					System.out.println("getting Output Stream = "+ftp.getReplyString());
					System.out.println("Bytes in stream-->"+bis.available());
					while((i=bis.read())!=-1)
					{
						outputStream.write(i);
					}
					outputStream.close();
					// completePendingCommand reads the transfer's final reply. True gives
					// "Success"; false gives that reply's text.
					responseStatus = ftp.completePendingCommand() ? "Success" : ftp.getReplyString();
					System.out.println("GetInputStream in DownloadFile = " + ftp.getReplyString());
				} catch (FTPConnectionClosedException fce) {
					responseStatus = fce.getMessage();
					fce.printStackTrace();
					mLogger.error("FTPConnectionClosedException occured in DownloadFile() on UploadServiceBean.java :" + fce.toString());
				} catch (IOException io) {
					responseStatus = io.getMessage();
					io.printStackTrace();
					mLogger.error("IOException occured in DownloadFile() on UploadServiceBean.java :" + io.toString());
				}
			}
			// Logout and disconnect run whether or not the directory change worked. Any exception
			// here goes to the outer catch, which keeps the status set so far.
			ftp.logout();
			ftp.disconnect(); 
			
		}	 catch (Exception re) {
				re.printStackTrace();
				mLogger.error("Exception occured in DownloadFile() on UploadServiceBean.java :=="+ re.getMessage());
			}
			return responseStatus;
	}
	
	/**
	 * Returns FTPFile entries, not names. The result is null when the directory change fails or an
	 * error happens before the list is built, and it is an empty list for an empty directory.
	 */
	public  ArrayList GetAllRemoteFileList(String pftpServer,String pUser,String pPwd,String pRemotedestinationFolder)
	{
		ArrayList lRemoteFileList =null;
		try
		{
			FTPClient ftp=new FTPClient();			
			System.out.println("ftp enter in ViewAllRemoteFile()");
			try{
				ftp.connect(pftpServer);
				ftp.login(pUser, pPwd);
				System.out.println("Connected ftp server in GetAllRemoteFileList() :" + pftpServer);
				System.out.println(ftp.getReplyString());                                                      
			}catch(SocketException se){
				System.out.println("There is a problem to connect the ftp server in GetAllRemoteFileList() ="+ se.toString());		
			}
			if(ftp.changeWorkingDirectory(pRemotedestinationFolder))
			{	
				System.out.println("Change working dir on GetAllRemoteFileList(): ="+pRemotedestinationFolder); 
				try {
					FTPFile[] lRemoteFiles= ftp.listFiles();					
					// The list is created only after listFiles returns, so an IOException during
					// listing still yields null.
					lRemoteFileList = new ArrayList();
					for (int k =0; k < lRemoteFiles.length; k++)
					{												
						System.out.println("In GetAllRemoteFileList FileName at index "+k+" = :"+lRemoteFiles[k]);
						lRemoteFileList.add(lRemoteFiles[k]);
					}			
				} catch (FTPConnectionClosedException fce) {
					mLogger.error("FTPConnectionClosedException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + fce.toString());
				} catch (ParserInitializationException pie) {
					mLogger.error("ParserInitializationException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + pie.toString());
				} catch (IOException io) {
					mLogger.error("IOException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + io.toString());
				}
			}
			ftp.logout();
			ftp.disconnect();
			}	 catch (Exception re) {			
				System.out.println("Exception occured in GetAllRemoteFileList() on UploadServiceBean.java :=="+ re.getMessage());
			}
			return lRemoteFileList;
	}	
}
