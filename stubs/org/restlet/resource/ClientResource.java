/*
 * Stand-in for the Restlet 2 client's org.restlet.resource.ClientResource (Restlet is served by no
 * registry here): real HTTP over the JDK's HttpURLConnection. An entity object goes out
 * Java-serialized as application/x-java-serialized-object; the response's status and entity are kept.
 */
package org.restlet.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.representation.Representation;

public class ClientResource {

	private String mUri;
	private Status mStatus;
	private Representation mResponseEntity;

	public ClientResource(String pUri) {
		mUri = pUri;
	}

	public Representation get() throws IOException {
		return handle("GET", null);
	}

	public Representation put(Object pEntity) throws IOException {
		return handle("PUT", pEntity);
	}

	public Representation post(Object pEntity) throws IOException {
		return handle("POST", pEntity);
	}

	public Status getStatus() {
		return mStatus;
	}

	public Representation getResponseEntity() {
		return mResponseEntity;
	}

	public void release() {
		if (mResponseEntity != null) {
			mResponseEntity.release();
		}
	}

	private Representation handle(String pMethod, Object pEntity) throws IOException {
		HttpURLConnection lConnection = (HttpURLConnection) new URL(mUri).openConnection();
		try {
			lConnection.setRequestMethod(pMethod);
			if (pEntity != null) {
				lConnection.setDoOutput(true);
				lConnection.setRequestProperty("Content-Type", MediaType.APPLICATION_JAVA_OBJECT.getName());
				ObjectOutputStream lOut = new ObjectOutputStream(lConnection.getOutputStream());
				lOut.writeObject(pEntity);
				lOut.close();
			}
			// An error status is only stored here, and the error body comes back as the entity,
			// whereas Restlet's ClientResource throws a ResourceException for an error status.
			mStatus = new Status(lConnection.getResponseCode());
			InputStream lIn = mStatus.isSuccess() ? lConnection.getInputStream() : lConnection.getErrorStream();
			ByteArrayOutputStream lBody = new ByteArrayOutputStream();
			if (lIn != null) {
				copy(lIn, lBody);
				lIn.close();
			}
			String lType = lConnection.getContentType();
			mResponseEntity = new Representation(lBody.toByteArray(),
					lType == null || lBody.size() == 0 ? null : new MediaType(lType.split(";")[0].trim()));
			return mResponseEntity;
		} finally {
			lConnection.disconnect();
		}
	}

	private static void copy(InputStream pIn, OutputStream pOut) throws IOException {
		byte[] lBuffer = new byte[8192];
		int lRead;
		while ((lRead = pIn.read(lBuffer)) != -1) {
			pOut.write(lBuffer, 0, lRead);
		}
	}
}
