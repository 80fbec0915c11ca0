/*
 * Deep copies objects by serializing them to an in-memory byte array and reading them back, so the
 * copy shares no mutable state with the source.
 */
package com.ellevan.insave.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CopyUtils {

    /**
     * The list itself and every element must be Serializable, or writeObject throws and the
     * exception propagates to the caller; the cast to List<T> is unchecked.
     */
    static public <T> List<T> deepCopy(List<T> src) throws Exception {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }


    /**
     * Same round trip for a single object; the cast back to T is unchecked, and any failure to
     * serialize or deserialize is thrown to the caller.
     */
    static public <T> T deepCopy(T src) throws Exception {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        T dest = (T) in.readObject();
        return dest;
    }
}
