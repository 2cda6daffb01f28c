package common.util;

import java.io.BufferedOutputStream;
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
	private Logger mLogger = null;
	
	public FileUploadDownloadUtil()
	{
		mLogger = Logger.getLogger(FileUploadDownloadUtil.class.getPackage().getName());
	}

	public boolean UploadFile(String pftpServer,String pUser, String pPwd, String pdestinationFolder, String pfileName,byte[] pSource) throws Exception
	{		 
		boolean isUpload = false;
		BufferedOutputStream dest = null;
		
		try
		{
			FTPClient ftp = new FTPClient();
			mLogger.info("ftp enter in UploadFile() pftpServer = " + pftpServer + " | pUser= " + pUser + " | pdestinationFolder = " + pdestinationFolder + " | pfileName = " + pfileName);
            try 
            {
            	long lStartTime1=	System.currentTimeMillis();
				mLogger.info("Before connectconnect" + lStartTime1);
                ftp.connect(pftpServer);
                long lStartTime2=	System.currentTimeMillis();
				mLogger.info("After connectconnect" + lStartTime2);
				long lStartTime3=	System.currentTimeMillis();
				mLogger.info("Before login" + lStartTime3);
                ftp.login(pUser, pPwd);
				long lStartTime4=	System.currentTimeMillis();
				mLogger.info("After login" + lStartTime4);
				mLogger.info("Connected ftp server in UploadFile() :" + pftpServer);
				mLogger.info(ftp.getReplyString());
            }  
            catch (SocketException se) 
            {
				mLogger.info("There is a problem to connect the ftp server in UploadFile() =" + se.toString());
            }  
            long lStartTime5=	System.currentTimeMillis();
			mLogger.info("before  makedir" + lStartTime5);
			if(pdestinationFolder.startsWith("/"))
			{
				ftp.changeWorkingDirectory("/");
			}
			String lStartFolder = ftp.printWorkingDirectory();
			
			long lStartTime6=	System.currentTimeMillis();
			mLogger.info("After makedir" + lStartTime6);
			
			// Walk the path, creating each missing folder on the way
			String[] FileParts = pdestinationFolder.split("/");
			for(int i=0;i< FileParts.length;i++)
			{
				if (FileParts[i] == null || FileParts[i].length() <= 0)continue ;
				if(ftp.changeWorkingDirectory(FileParts[i])) {
					mLogger.info("Change working dir on UploadFile(): =" + FileParts[i]);
					continue;
				}
				if(ftp.makeDirectory(FileParts[i])) {
					mLogger.info("Create dir on UploadFile(): =" + FileParts[i]);
					if(ftp.changeWorkingDirectory(FileParts[i])) {
						mLogger.info("Change working dir to  on UploadFile(): =" + FileParts[i]);
					}		
					continue;
				}
				mLogger.error("Error !!! Could not make directory : " + FileParts[i]);
			}
				
			long lStartTime7 = System.currentTimeMillis();
			mLogger.info("After makefilee" + lStartTime7);
			
			// back to where the walk started, so that a relative path is resolved as it was given
			if(ftp.changeWorkingDirectory(lStartFolder) && ftp.changeWorkingDirectory(pdestinationFolder))
			{
	            ByteArrayInputStream bis = new ByteArrayInputStream(pSource);
				try 
				{
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
					long lStartTime8=	System.currentTimeMillis();
					mLogger.info("before storefile" + lStartTime8);
					isUpload = ftp.storeFile(pfileName, bis);
					long lStartTime9=	System.currentTimeMillis();
					mLogger.info("after storefile" + lStartTime9);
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
	            ftp.logout();
				long lStartTime10=	System.currentTimeMillis();
				mLogger.info("after logout" + lStartTime10);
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

	public InputStream DownloadFile(String pftpServer, String pUser, String pPwd, String pRemotedestinationFolder, String pfileName) 
	{
		InputStream GetInputStream = null;
		ByteArrayOutputStream lByteStream = new ByteArrayOutputStream();
		ByteArrayInputStream lByteInStream = null;
		
		try
		{
			FTPClient ftp = new FTPClient();
			mLogger.info("ftp enter in DownloadFile()");
            try 
            {      
				
				long lStartTime1=	System.currentTimeMillis();
				mLogger.info("Before connectconnect" + lStartTime1);
                ftp.connect(pftpServer);
				long lStartTime10=	System.currentTimeMillis();
				mLogger.info("After connectconnect" + lStartTime10);
                ftp.login(pUser, pPwd);
				long lStartTime2=	System.currentTimeMillis();
				mLogger.info("after login" + lStartTime2);
				mLogger.info("Connected ftp server in DownloadFile() :" + pftpServer);
				mLogger.info(ftp.getReplyString());
				long lStartTime3=	System.currentTimeMillis();
				mLogger.info("after getReplyString" + lStartTime3);
            }  
            catch (SocketException se) 
            {
				mLogger.info("There is a problem to connect the ftp server in DownloadFile() =" + se.toString());
            }  
			
			mLogger.info("Change working dir on DownloadFile(): =" + pRemotedestinationFolder);
			if(ftp.changeWorkingDirectory(pRemotedestinationFolder))
			{
				mLogger.info("Changed working dir on DownloadFile(): =" + pRemotedestinationFolder);
	    		try 
	    		{
					ftp.setFileType(FTP.BINARY_FILE_TYPE);
					ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
					long lStartTime4=	System.currentTimeMillis();
					mLogger.info("after setFileTransferMode" + lStartTime4);
					GetInputStream=ftp.retrieveFileStream(pfileName);
					if (GetInputStream == null) throw new IOException(ftp.getReplyString());
					int r;
					while((r=GetInputStream.read())!= -1)
					{
						lByteStream.write(r);
					}
					GetInputStream.close();
					if (!ftp.completePendingCommand()) throw new IOException(ftp.getReplyString());
					long lStartTime5=	System.currentTimeMillis();
				mLogger.info("after retrieveFileStream" + lStartTime5);
	    		} 
	    		catch (FTPConnectionClosedException fce) 
    			{
					mLogger.error("FTPConnectionClosedException occured in DownloadFile() on UploadServiceBean.java :" + fce.toString());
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
				mLogger.info("Could not Change working dir on DownloadFile(): =" + pRemotedestinationFolder);
			}
			mLogger.info(ftp.getReplyString());
			long lStartTime6=	System.currentTimeMillis();
			mLogger.info("after getReplyString" + lStartTime6);
            ftp.logout();
			long lStartTime7=	System.currentTimeMillis();
			mLogger.info("after logout" + lStartTime7);
			ftp.disconnect();
			
			// a failed or broken transfer gives null, not the bytes read so far
			if (lByteStream != null) lByteInStream = new ByteArrayInputStream(lByteStream.toByteArray());
        } 
        catch (Exception re) 
        {
			mLogger.info("Exception occured in DownloadFile() on UploadServiceBean.java :==" + re.getMessage());
        }
	    return lByteInStream;
	}

	public ArrayList GetAllRemoteFileList(String pftpServer, String pUser, String pPwd, String pRemotedestinationFolder)
	{
		ArrayList RemoteFileList = null;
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
					FTPFile remotefile_temp[] = ftp.listFiles();
					RemoteFileList = new ArrayList();
					for(int k=0;k<remotefile_temp.length;k++)
					{
						mLogger.info("In GetAllRemoteFileList FileName at index " + k + " = :" + remotefile_temp[k]);
						RemoteFileList.add(remotefile_temp[k]);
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
	    return RemoteFileList;
	}
}
