/*
 * Uploads a byte array to an FTP server, downloads a remote file into memory and lists a remote
 * folder, each through Apache Commons Net FTPClient. Each public method opens its own client,
 * connects, logs in, works relative to the server's working directory, then logs out and
 * disconnects, so calls share no connection state, only the logger. Errors are caught and logged
 * rather than passed on: upload then returns false, listing returns null, and download returns
 * null except when the folder cannot be entered, which gives an empty stream. Download must close
 * the data stream and call completePendingCommand before any further command on the same client.
 */
package common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.parser.ParserInitializationException;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.log4j.Logger;

/*
 * This Class will take care of Uploading and Downloading File with the specified FTP Server
 */
public class FileUploadDownloadUtil 
{
	/**
	 * Logger named after the package rather than the class, set once in the constructor and used
	 * by all three methods.
	 */
	private Logger mLogger = null;
	
	public FileUploadDownloadUtil()
	{
		mLogger = Logger.getLogger(FileUploadDownloadUtil.class.getPackage().getName());
	}

	/**
	 * Returns true only when storeFile reports success. Before storing, it walks the destination
	 * path one segment at a time, entering each folder or creating it, then goes back to the
	 * starting folder and enters the full path in one step.
	 */
	public boolean UploadFile(String pftpServer,String pUser, String pPwd, String pdestinationFolder, String pfileName,byte[] pSource) throws Exception
	{		 
		boolean isUpload = false;
		
		try
		{
			FTPClient ftp = new FTPClient();
			mLogger.info("ftp enter in UploadFile() pftpServer = " + pftpServer + " | pUser= " + pUser + " | pdestinationFolder = " + pdestinationFolder + " | pfileName = " + pfileName);
            try 
            {
            	mLogger.info("Before connectconnect" + System.currentTimeMillis());
                ftp.connect(pftpServer);
                mLogger.info("After connectconnect" + System.currentTimeMillis());
				mLogger.info("Before login" + System.currentTimeMillis());
                ftp.login(pUser, pPwd);
				mLogger.info("After login" + System.currentTimeMillis());
				mLogger.info("Connected ftp server in UploadFile() :" + pftpServer);
				mLogger.info(ftp.getReplyString());
            }  
            catch (SocketException se) 
            {
				mLogger.info("There is a problem to connect the ftp server in UploadFile() =" + se.toString());
            }  
            mLogger.info("before  makedir" + System.currentTimeMillis());
			// Segments are entered relative to the current folder, so an absolute path must start
			// the walk at the root.
			if(pdestinationFolder.startsWith("/"))
			{
				ftp.changeWorkingDirectory("/");
			}
			// Recorded before the walk changes folders, so the full destination can be resolved
			// from the same point afterwards.
			String lStartFolder = ftp.printWorkingDirectory();
			
			mLogger.info("After makedir" + System.currentTimeMillis());
			
			// Walk the path, creating each missing folder on the way
			String[] lFolderNames = pdestinationFolder.split("/");
			for(int i=0;i< lFolderNames.length;i++)
			{
				// Splitting "/a//b" on "/" gives "", "a", "", "b"; the empty pieces from the
				// leading slash and the doubled slash are skipped.
				if (lFolderNames[i] == null || lFolderNames[i].length() <= 0)continue ;
				// A successful change means the folder already exists, so no creation is tried.
				if(ftp.changeWorkingDirectory(lFolderNames[i])) {
					mLogger.info("Change working dir on UploadFile(): =" + lFolderNames[i]);
					continue;
				}
				if(ftp.makeDirectory(lFolderNames[i])) {
					mLogger.info("Create dir on UploadFile(): =" + lFolderNames[i]);
					if(ftp.changeWorkingDirectory(lFolderNames[i])) {
						mLogger.info("Change working dir to  on UploadFile(): =" + lFolderNames[i]);
					}		
					continue;
				}
				// The walk goes on after this; the check before storing decides whether anything
				// is written.
				mLogger.error("Error !!! Could not make directory : " + lFolderNames[i]);
			}
				
			mLogger.info("After makefilee" + System.currentTimeMillis());
			
			// back to where the walk started, so that a relative path is resolved as it was given
			if(ftp.changeWorkingDirectory(lStartFolder) && ftp.changeWorkingDirectory(pdestinationFolder))
			{
	            ByteArrayInputStream bis = new ByteArrayInputStream(pSource);
				try 
				{
					// Binary type sends the bytes unchanged, with no line ending translation as in
					// ASCII mode.
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
					mLogger.info("before storefile" + System.currentTimeMillis());
					// The file is written under pfileName in the current folder; an existing file
					// of that name is handled by the server.
					isUpload = ftp.storeFile(pfileName, bis);
					mLogger.info("after storefile" + System.currentTimeMillis());
	    		} 
	    		catch (FTPConnectionClosedException fce) 
    			{
    				mLogger.error("FTPConnectionClosedException occured in UploadFile() on UploadServiceBean.java :" + fce.toString());
    			}
    			catch (CopyStreamException cse) 
    			{
    				mLogger.error("CopyStreamException occured in UploadFile() on UploadServiceBean.java :" + cse.toString());
    			}
    			catch (IOException io) 
    			{
    					mLogger.error("IOException occured in UploadFile() on UploadServiceBean.java :" + io.toString());
    			}
	            // Logout and disconnect run only on this branch.
	            ftp.logout();
				mLogger.info("after logout" + System.currentTimeMillis());
	           	ftp.disconnect();
			}
			else
			{
				mLogger.error("error in exploring full path");
			}
            
        } 
        catch (Exception re) 
        {
			mLogger.error("Exception occured in UploadFile() on UploadServiceBean.java :==" + re.getMessage());
			re.printStackTrace();
        }
	    return isUpload;
	}

	/**
	 * Copies the whole remote file into memory and returns a ByteArrayInputStream over that copy,
	 * so the caller can read it after the connection is closed.
	 */
	public InputStream DownloadFile(String pftpServer, String pUser, String pPwd, String pRemotedestinationFolder, String pfileName) 
	{
		InputStream lInputStream = null;
		ByteArrayOutputStream lByteStream = new ByteArrayOutputStream();
		ByteArrayInputStream lByteInStream = null;
		
		try
		{
			FTPClient ftp = new FTPClient();
			mLogger.info("ftp enter in DownloadFile()");
            try 
            {      
				
				mLogger.info("Before connectconnect" + System.currentTimeMillis());
                ftp.connect(pftpServer);
				mLogger.info("After connectconnect" + System.currentTimeMillis());
                ftp.login(pUser, pPwd);
				mLogger.info("after login" + System.currentTimeMillis());
				mLogger.info("Connected ftp server in DownloadFile() :" + pftpServer);
				mLogger.info(ftp.getReplyString());
				mLogger.info("after getReplyString" + System.currentTimeMillis());
            }  
            catch (SocketException se) 
            {
				mLogger.info("There is a problem to connect the ftp server in DownloadFile() =" + se.toString());
            }  
			
			mLogger.info("Change working dir on DownloadFile(): =" + pRemotedestinationFolder);
			// The path is entered in one step, with no walk and no folder creation as in
			// UploadFile.
			if(ftp.changeWorkingDirectory(pRemotedestinationFolder))
			{
				mLogger.info("Changed working dir on DownloadFile(): =" + pRemotedestinationFolder);
	    		try 
	    		{
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
					mLogger.info("after setFileTransferMode" + System.currentTimeMillis());
					lInputStream=ftp.retrieveFileStream(pfileName);
					// retrieveFileStream gives null when the server refuses the transfer; the
					// server's reply becomes the exception message and lands in the catch below.
					if (lInputStream == null) throw new IOException(ftp.getReplyString());
					int r;
					// Copies one byte at a time until the stream reports end of data.
					while((r=lInputStream.read())!= -1)
					{
						lByteStream.write(r);
					}
					lInputStream.close();
					// Reads the server's transfer-complete reply; this must follow closing the
					// stream, or later commands such as logout would read that reply instead of
					// their own.
					if (!ftp.completePendingCommand()) throw new IOException(ftp.getReplyString());
					mLogger.info("after retrieveFileStream" + System.currentTimeMillis());
	    		} 
	    		catch (FTPConnectionClosedException fce) 
    			{
					mLogger.error("FTPConnectionClosedException occured in DownloadFile() on UploadServiceBean.java :" + fce.toString());
					// A null buffer marks a failed transfer, so no stream is built from it.
					lByteStream = null;
    			}
    			catch (IOException io) 
    			{
					mLogger.error("IOException occured in DownloadFile() on UploadServiceBean.java :" + io.toString());
					lByteStream = null;
    			}
			}
			else
			{
				// The buffer stays empty and non-null here, so the caller gets a stream with no
				// bytes rather than null.
				mLogger.info("Could not Change working dir on DownloadFile(): =" + pRemotedestinationFolder);
			}
			mLogger.info(ftp.getReplyString());
			mLogger.info("after getReplyString" + System.currentTimeMillis());
            ftp.logout();
			mLogger.info("after logout" + System.currentTimeMillis());
			ftp.disconnect();
			
			// a failed or broken transfer gives null, not the bytes read so far
			if (lByteStream != null) lByteInStream = new ByteArrayInputStream(lByteStream.toByteArray());
        } 
        catch (Exception re) 
        {
			// Reached if an exception escapes the steps above; lByteInStream is still null at that
			// point.
			mLogger.info("Exception occured in DownloadFile() on UploadServiceBean.java :==" + re.getMessage());
        }
	    return lByteInStream;
	}

	/**
	 * Returns the current entries of the remote folder as FTPFile objects in a raw ArrayList, in
	 * the order listFiles gives them.
	 */
	public ArrayList GetAllRemoteFileList(String pftpServer, String pUser, String pPwd, String pRemotedestinationFolder)
	{
		ArrayList lRemoteFileList = null;
		try
		{
			FTPClient ftp = new FTPClient();
			mLogger.info("ftp enter in ViewAllRemoteFile()");
            try 
            {      
                ftp.connect(pftpServer);
                ftp.login(pUser, pPwd);
				mLogger.info("Connected ftp server in GetAllRemoteFileList() :" + pftpServer);
				mLogger.info(ftp.getReplyString());
            }  
            catch (SocketException se) 
            {
				mLogger.info("There is a problem to connect the ftp server in GetAllRemoteFileList() =" + se.toString());
            }  
			
			if(ftp.changeWorkingDirectory(pRemotedestinationFolder))
			{
				mLogger.info("Change working dir on GetAllRemoteFileList(): =" + pRemotedestinationFolder);
				try 
	    		{
					// Lists the current working directory, which was set just above.
					FTPFile lRemoteFiles[] = ftp.listFiles();
					// Created only after listFiles returns, so an empty folder gives an empty
					// list, while a folder that cannot be entered or a failed listing gives null.
					lRemoteFileList = new ArrayList();
					for(int k=0;k<lRemoteFiles.length;k++)
					{
						mLogger.info("In GetAllRemoteFileList FileName at index " + k + " = :" + lRemoteFiles[k]);
						lRemoteFileList.add(lRemoteFiles[k]);
					}
	    		} 
	    		catch (FTPConnectionClosedException fce) 
    			{
    				mLogger.error("FTPConnectionClosedException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + fce.toString());
    			}
				catch (ParserInitializationException pie) 
    			{
    				mLogger.error("ParserInitializationException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + pie.toString());
    			}
    			catch (IOException io) 
    			{
    				mLogger.error("IOException occured in GetAllRemoteFileList() on UploadServiceBean.java :" + io.toString());
    			}
			}
            ftp.logout();
            ftp.disconnect();
        } 
        catch (Exception re) 
        {
			mLogger.info("Exception occured in GetAllRemoteFileList() on UploadServiceBean.java :==" + re.getMessage());
        }
	    return lRemoteFileList;
	}
}
