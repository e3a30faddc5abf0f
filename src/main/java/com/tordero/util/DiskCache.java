/*
 * Size-limited and count-limited file cache keyed by string, with one instance per directory path
 * and process id. put writes the raw bytes to a file named after the key's hashCode, then hands it
 * to the inner DiskLruStore, which evicts the least recently stamped files until the new file fits
 * both the count limit and the byte limit. getBytes stamps the file as used and reads it whole.
 * When the data starts with a time header, it checks for expiry; expired entries are removed and
 * reported as missing. The store's totals start at zero and are filled in by a background scan of
 * the directory at construction.
 */
package com.tordero.util;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 描述:文件储存
 */
public class DiskCache {

    /**
     * Shared by all callers and keyed by absolute path plus "_" and the process id.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();
    private DiskLruStore store;

    public static DiskCache getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    public static DiskCache getInstance(Context context, String name) {
        // Defaults are a subdirectory of the app cache dir, 50,000,000 bytes and Integer.MAX_VALUE
        // files, so with these values only the byte limit triggers eviction.
        return getInstance(new File(context.getCacheDir(), name), 50000000L, 2147483647);
    }

    public static DiskCache getInstance(File cacheDir, long maxSize, int maxCount) {
        DiskCache manager = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (manager == null) {
            manager = new DiskCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), manager);
        }

        return manager;
    }

    /**
     * The pid suffix gives each process its own instance, so processes sharing a directory keep
     * separate in-memory totals.
     */
    private static String processSuffix() {
        return "_" + Process.myPid();
    }

    private DiskCache(File cacheDir, long maxSize, int maxCount) {
        // Throws a RuntimeException when the directory is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.store = new DiskLruStore(cacheDir, maxSize, maxCount);
        }
    }

    public void put(String key, byte[] data) {
        // Any earlier file for this key is forgotten first, so its size and count leave the totals
        // before new data overwrites it. Keys with equal hashCode share one file.
        File file = this.store.fileFor(key);
        this.store.forget(file);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception writeError) {
            writeError.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            // Tracking sits in finally, so the file is counted, and may trigger eviction, even
            // when the write threw.
            this.store.track(file);
        }

    }

    public byte[] getBytes(String key) {
        Object value = null;
        RandomAccessFile accessFile = null;

        Object result;
        try {
            // touch stamps the file as just used before reading, which moves it to the back of the
            // eviction order. A missing file returns null.
            File cacheFile = this.store.touch(key);
            if (!cacheFile.exists()) {
                byte[] missing = (byte[]) value;
                return missing;
            }

            accessFile = new RandomAccessFile(cacheFile, "r");
            // The whole file is read into an array sized from its length in a single read call.
            byte[] byteArray = new byte[(int) accessFile.length()];
            accessFile.read(byteArray);
            // Data without a valid header is treated as not expired and is returned whole.
            boolean isExpired = DiskCache.CacheHeaders.isExpired(byteArray);
            if (!isExpired) {
                value = DiskCache.CacheHeaders.stripHeader(byteArray);
                byte[] stripped = (byte[]) value;
                return stripped;
            }

            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            // An expired entry is deleted from disk and from the store, and null is returned.
            this.remove(key);
            result = (byte[]) value;
        } catch (Exception readError) {
            readError.printStackTrace();
            return (byte[]) value;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return (byte[]) result;
    }

    public boolean remove(String key) {
        return this.store.remove(key);
    }

    private static class CacheHeaders {

        /**
         * The entry is expired when the current time is past birthday plus livespan seconds. With
         * birthday 1000000000000 ms and livespan 60, it expires after 1000000060000 ms. Leading
         * zeros are stripped from the birthday before parsing.
         */
        private static boolean isExpired(byte[] byteArray) {
            String[] fields = parseHeader(byteArray);
            if (fields != null && fields.length == 2) {
                String birthdayText = fields[0];
                while (birthdayText.startsWith("0")) {
                    birthdayText = birthdayText.substring(1, birthdayText.length());
                }
                long birthday = Long.valueOf(birthdayText).longValue();
                long livespan = Long.valueOf(fields[1]).longValue();
                if (System.currentTimeMillis() > birthday + livespan * 1000L) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns the bytes after the first space, i.e. the value that follows the header.
         */
        private static byte[] stripHeader(byte[] byteArray) {
            if (hasHeader(byteArray)) {
                int valueStart = indexOf(byteArray, ' ') + 1;
                byte[] header = copyRange(byteArray, valueStart, byteArray.length);
                return header;
            } else {
                return byteArray;
            }
        }

        /**
         * A header needs more than 15 bytes, byte value 45 at index 13, and the first space after
         * index 14. That means a 13-byte time, the separator, at least one livespan byte, then a
         * space.
         */
        private static boolean hasHeader(byte[] byteArray) {
            if (byteArray != null && byteArray.length > 15) {
                byte seperator = 45;
                if (byteArray[13] == seperator && indexOf(byteArray, ' ') > 14) {
                    return true;
                }
            }

            return false;
        }

        private static String[] parseHeader(byte[] byteArray) {
            if (hasHeader(byteArray)) {
                String birthday = new String(copyRange(byteArray, 0, 13));
                // The livespan is the text between the separator and the first space.
                String livespan = new String(copyRange(byteArray, 14, indexOf(byteArray, ' ')));
                return new String[]{birthday, livespan};
            } else {
                return null;
            }
        }

        /**
         * Compares each byte with the char's value, so only single-byte characters such as the
         * space can match; returns -1 when the character is absent.
         */
        private static int indexOf(byte[] byteArray, char val) {
            for (int i = 0; i < byteArray.length; ++i) {
                if (byteArray[i] == val) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Copies the range from start up to but not including end, and leaves zeros at the end if
         * the array is shorter. Throws when end is before start.
         */
        private static byte[] copyRange(byte[] byteArray, int startIndex, int endIndex) {
            int range = endIndex - startIndex;
            if (range < 0) {
                throw new IllegalArgumentException(startIndex + " > " + endIndex);
            } else {
                byte[] result = new byte[range];
                int aviable = byteArray.length - startIndex;
                System.arraycopy(byteArray, startIndex, result, 0, Math.min(aviable, range));
                return result;
            }
        }
    }

    /**
     * Maps each file to its last-use time and keeps running byte and file totals; eviction removes
     * the entry with the smallest time. DiskCache creates one store per instance and makes all
     * calls into it.
     */
    public class DiskLruStore {

        private final Map<File, Long> lastModified;
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger count;

        private DiskLruStore(File directory, long maxSize, int maxCount) {
            // A synchronized map, because the background scan fills it on another thread while
            // callers may already be using the store.
            this.lastModified = Collections.synchronizedMap(new HashMap<File, Long>());
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.count = new AtomicInteger();
            this.scanExisting();
        }

        /**
         * Runs on its own thread, so until it finishes the totals read zero. When it finishes, it
         * sets the totals from what it found rather than adding to them.
         */
        private void scanExisting() {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    int tsize = 0;
                    int tcount = 0;
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int length = files.length;

                        for (int i = 0; i < length; ++i) {
                            File file = files[i];
                            tsize = (int) ((long) tsize + sizeOf(file));
                            ++tcount;
                            lastModified.put(file, Long.valueOf(file.lastModified()));
                        }

                        totalSize.set((long) tsize);
                        count.set(tcount);
                    }

                }
            })).start();
        }

        private void track(File trackedFile) {
            int curCount = count.get();

            long curSize;
            // evict until one more file fits under the count limit
            for (curSize = curCount + 1; curSize > (long) maxCount; curSize = count.addAndGet(-1) + 1) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
            }

            count.addAndGet(1);
            curSize = totalSize.get();
            long batchSize = sizeOf(trackedFile);

            // Then evicts the oldest files until the new file's length fits under maxSize. It
            // stops once nothing is tracked, so a single file larger than maxSize is still kept.
            while (curSize + batchSize > maxSize && !lastModified.isEmpty()) {
                long size = evictOldest();
                curSize = totalSize.addAndGet(-size);
            }

            totalSize.addAndGet(batchSize);
            long now = Long.valueOf(System.currentTimeMillis()).longValue();
            // The stamp goes both onto the file and into the map, so the file's modified time
            // carries the order into the next scan.
            trackedFile.setLastModified(now);
            lastModified.put(trackedFile, Long.valueOf(now));
        }

        private File touch(String key) {
            File file = this.fileFor(key);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.lastModified.put(file, now);
            return file;
        }

        private File fileFor(String key) {
            // The file name is the key's decimal hashCode, for example "-12" for a key hashing to
            // -12.
            return new File(this.directory, "" + key.hashCode());
        }

        private boolean remove(String key) {
            File file = this.fileFor(key);
            this.forget(file);
            return file.delete();
        }

        private void forget(File file) {
            // Totals shrink only if the file was tracked. sizeOf reads the file's current length,
            // so this has to run before the file is overwritten or deleted, which is why put and
            // remove call it first.
            if (this.lastModified.remove(file) != null) {
                totalSize.addAndGet(-sizeOf(file));
                count.addAndGet(-1);
            }
        }

        /**
         * Linear scan for the smallest recorded time, done under the map lock so the map cannot
         * change mid-iteration. Returns 0 when nothing is tracked. The size is returned even if
         * the delete fails, and then the entry stays in the map unless the file is already gone.
         */
        private long evictOldest() {
            long size = 0L;
            if (this.lastModified.isEmpty()) {
                return size;
            } else {
                Set entries = this.lastModified.entrySet();
                File oldestFile = null;
                Long oldestTime = null;
                synchronized (this.lastModified) {
                    Iterator iter = entries.iterator();

                    while (true) {
                        if (!iter.hasNext()) {
                            break;
                        }

                        Entry entry = (Entry) iter.next();
                        if (oldestFile == null) {
                            oldestFile = (File) entry.getKey();
                            oldestTime = (Long) entry.getValue();
                        } else {
                            Long storedTime = (Long) entry.getValue();
                            if (storedTime.longValue() < oldestTime.longValue()) {
                                oldestFile = (File) entry.getKey();
                                oldestTime = storedTime;
                            }
                        }
                    }
                }

                size = sizeOf(oldestFile);
                if (oldestFile.delete() || !oldestFile.exists()) {
                    this.lastModified.remove(oldestFile);
                }

                return size;
            }
        }

        private long sizeOf(File file) {
            // File.length gives 0 for a missing file, so eviction and forget subtract nothing for
            // it.
            return file.length();
        }
    }
}
