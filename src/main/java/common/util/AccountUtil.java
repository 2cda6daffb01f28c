/*
 * Holds call details as strings (inbound ANI, number dialed, call GUID, call status, agent
 * initials), one set per instance, each starting empty, while the account number lives in a single
 * static field shared by every instance.
 */
package common.util;

import java.io.Serializable;

public class AccountUtil implements Serializable 
{
	public AccountUtil()
	{	
	}
	/**
	 * Static, so every caller sees one value: a set through any path replaces it for all, and Java
	 * serialization skips it, so a deserialized copy doesn't carry it.
	 */
	private static String mAccountNumber = "";
	private String mInboundAni = "";
	private String mNumberDialed = "";
	private String mCallGuid = "";
	private String mCallStatus = "";
	private String mAgentInitials = "";
	
	public static String getAccountNumber() 
	{
		return mAccountNumber;
	}
	public String getInboundAni() 
	{
		return mInboundAni;
	}
	public String getNumberDialed()
	{
		return mNumberDialed;
	}
	public String getCallGuid() {
		return mCallGuid;
	}
	public String getCallStatus()
	{
		return mCallStatus;
	}
	public String getAgentInitials()
	{
		return mAgentInitials;
	}
	
	public static void setAccountNumber(String pAccountNumber) 
	{
		mAccountNumber = pAccountNumber;
	}
	public void setInboundAni(String pInboundAni) 
	{
		mInboundAni = pInboundAni;
	}
	public void setNumberDialed(String pNumberDialed)
	{
		mNumberDialed = pNumberDialed;
	}
	public void setCallGuid(String pCallGuid)
	{
		mCallGuid = pCallGuid;
	}
	public void setCallStatus(String pCallStatus) 
	{
		mCallStatus = pCallStatus;
	}
	public void setAgentInitials(String pAgentInitials) 
	{
		mAgentInitials = pAgentInitials;
	}
}
