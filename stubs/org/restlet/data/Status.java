/*
 * Stand-in for the Restlet 2 client's org.restlet.data.Status: the HTTP status of a call.
 */
package org.restlet.data;

public class Status {

	private int mCode;

	public Status(int pCode) {
		mCode = pCode;
	}

	public boolean isSuccess() {
		return mCode >= 200 && mCode < 300;
	}
}
