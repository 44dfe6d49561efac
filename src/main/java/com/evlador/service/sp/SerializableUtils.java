/*
 * Stores one Serializable object in a file with Java object streams and reads it back.
 * getSerializableFile creates the directory and an empty file when they are missing. A freshly
 * created file is empty, so readObject on it hits end of stream and returns null until writeObject
 * has stored something. readObject returns null on any read failure. writeObject reports success
 * as a boolean instead of throwing.
 */
package com.evlador.service.sp;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableUtils {

    /**
     * The result is a plain Object, so callers cast it to the stored type.
     */
    public static <T extends Serializable> Object readObject(File file) {
        ObjectInputStream objectInputStream = null;
        // The file stream is closed also when no object stream could be made on it
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            objectInputStream = new ObjectInputStream(fileInputStream);
            Object obj = objectInputStream.readObject();
            return obj;
        } catch (EOFException ex) {
            // empty or truncated file: nothing to read
        } catch (IOException e) {
            // unreadable file: nothing to read
        } catch (ClassNotFoundException e) {
            // The stored class cannot be found in this process, so null is returned.
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null)
                    objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T extends Serializable> boolean writeObject(T t, String localFilePath) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so each write replaces the previous
            // object.
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(localFilePath));
            objectOutputStream.writeObject(t);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream flushes buffered object data to the file.
            try {
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取文件，文件不存在就自动创建文件夹和文件
     */
    public static File getSerializableFile(String path, String fileName) throws IOException {
        File fileParent = new File(path);
        if (!fileParent.exists())
            fileParent.mkdirs();
        File file = new File(fileParent, fileName);
        if (!file.exists())
            file.createNewFile();
        return file;
    }
}
