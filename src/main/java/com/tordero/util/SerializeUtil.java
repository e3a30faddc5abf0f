/*
 * Converts an object to bytes and back with standard Java serialization, and returns null instead
 * of throwing when either direction fails. A null object also makes the round trip and comes back
 * as null.
 */
package com.tordero.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
	/**
	 * The object and everything it references must implement Serializable; otherwise
	 * NotSerializableException is caught and null is returned.
	 */
	public static byte[] serialize(Object obj) {
		byte[] ret = null;
		ByteArrayOutputStream byteArrayOutStream = new ByteArrayOutputStream();
		try {
			// On failure the stream may hold partial bytes: null is returned instead of them.
			ObjectOutputStream objectOutStream = new ObjectOutputStream(byteArrayOutStream);
			objectOutStream.writeObject(obj);
			objectOutStream.flush();
			objectOutStream.close();
			// The bytes are taken only after close, so all buffered data has been written out
			// first.
			ret = byteArrayOutStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Object deserialize(byte[] bData) {
		Object ret = null;
		try {
			// A null array throws NullPointerException inside the try block; like corrupt bytes or
			// an unknown class, it ends with a null result.
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bData);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			ret = objectInputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
