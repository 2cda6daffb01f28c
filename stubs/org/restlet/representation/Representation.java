/*
 * Stand-in for the Restlet 2 client's org.restlet.representation.Representation: an entity's
 * bytes and media type (null when the response carried no entity).
 */
package org.restlet.representation;

import org.restlet.data.MediaType;

public class Representation {

	private byte[] mContent;
	private MediaType mMediaType;

	public Representation(byte[] pContent, MediaType pMediaType) {
		mContent = pContent;
		mMediaType = pMediaType;
	}

	public byte[] getContent() {
		return mContent;
	}

	public MediaType getMediaType() {
		return mMediaType;
	}

	public void release() {
		mContent = null;
	}
}
