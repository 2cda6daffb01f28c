/*
 * Stand-in for the Restlet 2 client's org.restlet.representation.ObjectRepresentation: reads back
 * the Java-serialized object of an application/x-java-serialized-object entity.
 */
package org.restlet.representation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ObjectRepresentation<T> {

	private T mObject;

	@SuppressWarnings("unchecked")
	public ObjectRepresentation(Representation pRepresentation) throws IOException, ClassNotFoundException {
		ObjectInputStream lIn = new ObjectInputStream(new ByteArrayInputStream(pRepresentation.getContent()));
		try {
			mObject = (T) lIn.readObject();
		} finally {
			lIn.close();
		}
	}

	public T getObject() {
		return mObject;
	}
}
