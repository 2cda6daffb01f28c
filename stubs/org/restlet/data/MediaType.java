/*
 * Stand-in for the Restlet 2 client's org.restlet.data.MediaType (Restlet is served by no
 * registry here): only the member AppCacheManager uses.
 */
package org.restlet.data;

public class MediaType {

	public static final MediaType APPLICATION_JAVA_OBJECT = new MediaType("application/x-java-serialized-object");

	private String mName;

	public MediaType(String pName) {
		mName = pName;
	}

	public String getName() {
		return mName;
	}

	public boolean equals(Object pOther) {
		return pOther instanceof MediaType && mName.equalsIgnoreCase(((MediaType) pOther).mName);
	}

	public int hashCode() {
		return mName.toLowerCase().hashCode();
	}

	public String toString() {
		return mName;
	}
}
