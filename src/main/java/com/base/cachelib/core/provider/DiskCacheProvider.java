/*
 * Stores cache entries as one file per key, named by the hex MD5 of the key. Each file has a fixed
 * binary layout: revision, kind, time stamp, lifetime, time unit, payload length and payload.
 * Writes go to a temporary file that is renamed into place, and then the directory is trimmed,
 * least recently used first, until it fits the size cap. Reads delete files of another revision,
 * treat files of another kind as missing, and touch the modification time. Entry files are read,
 * written and deleted only inside synchronized methods.
 */
package com.base.cachelib.core.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.cachelib.bean.CacheData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Keeps each entry in its own file under one directory, with its time stamp, lifetime and the
 * revision it was written under. Entries of another revision read as missing; when the files
 * outgrow the size cap, the least recently used go first.
 */
public class DiskCacheProvider {

    private static final String SUFFIX = ".cache";
    /**
     * The kind byte keeps a key written as one type from being read back as another. A mismatch
     * reads as missing without deleting the file.
     */
    private static final int KIND_BYTES = 0;
    private static final int KIND_BITMAP = 1;
    private static final int KIND_OBJECT = 2;

    private final File directory;
    private final int revision;
    /**
     * Cap in bytes on the total length of .cache files; temporary .tmp files are not counted.
     */
    private final long maxSize;

    public DiskCacheProvider(File directory, int revision, long maxSize) {
        this.directory = directory;
        this.revision = revision;
        this.maxSize = maxSize;
        directory.mkdirs();
    }

    /**
     * True once the directory is gone, e.g. after the system cleared the app's cache.
     */
    public boolean isClosed() {
        return !directory.isDirectory();
    }

    public CacheData<byte[]> getBytes(String key) {
        Entry entry = read(key, KIND_BYTES);
        return entry == null ? null : entry.toCacheData(entry.payload);
    }

    public CacheData<Bitmap> getBitmap(String key) {
        Entry entry = read(key, KIND_BITMAP);
        if (entry == null) {
            return null;
        }
        // A payload that does not decode as an image gives null, as a missing entry does.
        Bitmap bitmap = BitmapFactory.decodeByteArray(entry.payload, 0, entry.payload.length);
        return bitmap == null ? null : entry.toCacheData(bitmap);
    }

    public CacheData<Object> getObject(String key) {
        Entry entry = read(key, KIND_OBJECT);
        if (entry == null) {
            return null;
        }
        // Any deserialization failure reads as missing rather than throwing.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(entry.payload))) {
            return entry.toCacheData(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }

    public boolean putBytes(String key, CacheData<byte[]> data) {
        return write(key, KIND_BYTES, data, data.getData());
    }

    public boolean putBitmap(String key, CacheData<Bitmap> data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Lossless PNG, so the quality argument has no effect; a failed compress stores nothing.
        if (!data.getData().compress(Bitmap.CompressFormat.PNG, 100, bytes)) {
            return false;
        }
        return write(key, KIND_BITMAP, data, bytes.toByteArray());
    }

    public boolean putObject(String key, CacheData<Object> data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The cast is inside the try, so a value that is not Serializable returns false
            // instead of throwing.
            out.writeObject((Serializable) data.getData());
        } catch (Exception e) {
            return false;
        }
        return write(key, KIND_OBJECT, data, bytes.toByteArray());
    }

    public synchronized void clear() {
        File[] files = entries();
        for (File file : files) {
            file.delete();
        }
    }

    public synchronized boolean remove(String key) {
        File file = fileFor(key);
        // Returns false both when the entry is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    private synchronized Entry read(String key, int kind) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // A file of another revision is removed to free its space, whereas a kind mismatch
            // below keeps the file.
            if (in.readInt() != revision) {
                file.delete();
                return null;
            }
            if (in.readByte() != kind) {
                return null;
            }
            Entry entry = new Entry();
            entry.timeStamp = in.readLong();
            entry.expireTime = in.readLong();
            entry.timeUnit = in.readInt();
            // A truncated or corrupt file throws here or in readFully and reads as missing.
            entry.payload = new byte[in.readInt()];
            in.readFully(entry.payload);
            // Touching the file on every read lets trimToSize drop the least recently read or
            // written entries first.
            file.setLastModified(System.currentTimeMillis());
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized boolean write(String key, int kind, CacheData<?> data, byte[] payload) {
        directory.mkdirs();
        File file = fileFor(key);
        // The temp name ends in .tmp, not .cache, so clear and trimToSize skip half-written files.
        // A failed write leaves any earlier entry under the key untouched.
        File temp = new File(directory, file.getName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(revision);
            out.writeByte(kind);
            out.writeLong(data.getTimeStamp());
            out.writeLong(data.getExpireTime());
            out.writeInt(data.getLocalTimeUnit());
            // The header is 29 bytes: 4 for revision, 1 for kind, 8 and 8 for the time fields, 4
            // for the unit and 4 for the length. A 100-byte payload makes a 129-byte file.
            out.writeInt(payload.length);
            out.write(payload);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        trimToSize();
        return true;
    }

    private void trimToSize() {
        File[] files = entries();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxSize) {
            return;
        }
        // Example: with a cap of 1000, three 400-byte files total 1200, so only the oldest is
        // deleted, leaving 800.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    private File[] entries() {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(SUFFIX));
        return files == null ? new File[0] : files;
    }

    private File fileFor(String key) {
        try {
            // The hex of the 16-byte MD5 gives a 32-character name for any key, so keys containing
            // path characters still map to plain file names.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.append(SUFFIX).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decoded header and raw payload of one file; toCacheData copies the header fields onto a new
     * CacheData around the decoded value.
     */
    private static class Entry {
        long timeStamp;
        long expireTime;
        int timeUnit;
        byte[] payload;

        <T> CacheData<T> toCacheData(T value) {
            CacheData<T> data = new CacheData<>();
            data.setTimeStamp(timeStamp);
            data.setExpireTime(expireTime);
            data.setLocalTimeUnit(timeUnit);
            data.setData(value);
            return data;
        }
    }
}
