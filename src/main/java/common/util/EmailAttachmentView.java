/*
 * Serializable holder for one email attachment: a MIME type, a file name, and the data given
 * either as a byte array or as a File, each set and read through plain accessors that do no checks
 * or copying.
 */
package common.util;

import java.io.File;
import java.io.Serializable;

public class EmailAttachmentView implements Serializable 
{
	public EmailAttachmentView()
	{	
	}
	/**
	 * The two strings start empty and the byte array and File start null, so a fresh view reports
	 * an empty type and name rather than null.
	 */
	private String mMimeType = "";
	private byte[] mContent = null;
	private File mFile = null;
	private String mFileName = "";
	
	public String getMimeType() 
	{
		return mMimeType;
	}
	public byte[] getContent() 
	{
		return mContent;
	}
	public File getFile()
	{
		return mFile;
	}
	public String getFileName()
	{
		return mFileName;
	}
	
	public void setMimeType(String pMimeType) 
	{
		mMimeType = pMimeType;
	}
	public void setContent(byte[] pContent) 
	{
		mContent = pContent;
	}
	public void setFile(File pFile)
	{
		mFile = pFile;
	}
	public void setFileName(String pFileName)
	{
		mFileName = pFileName;
	}
}
