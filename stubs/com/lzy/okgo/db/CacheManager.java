// Stand-in for OkGo 3.x (no registry serves it): the response cache; response bodies by cache key, in memory and in files under the app's cache dir.
package com.lzy.okgo.db;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Each entry is the text of a successful response body and the time it expires (-1: never). A
 * file holds the expiry on its first line, the key on its second and the body after that, so
 * entries survive a restart of the app.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String DIR_NAME = "okgo_cache";

    private static final class Entry {
        final String data;
        final long expiresAt;

        Entry(String data, long expiresAt) {
            this.data = data;
            this.expiresAt = expiresAt;
        }

        boolean isExpired(long now) {
            return expiresAt >= 0 && now > expiresAt;
        }
    }

    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Entry> memory = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached body for key, or null when there is none or it has expired (an expired entry is
     * removed).
     */
    public synchronized String get(String key) {
        if(key == null) return null;
        Entry entry = memory.get(key);
        if(entry == null) {
            entry = readFile(key);
            if(entry != null) memory.put(key, entry);
        }
        if(entry == null) return null;
        if(entry.isExpired(System.currentTimeMillis())) {
            remove(key);
            return null;
        }
        return entry.data;
    }

    /**
     * Stores data under key, valid for cacheTime ms from now (negative: never expires). Called by
     * the request engine after a successful response.
     */
    public synchronized void put(String key, String data, long cacheTime) {
        if(key == null || data == null) return;
        long expiresAt = cacheTime < 0 ? -1 : System.currentTimeMillis() + cacheTime;
        Entry entry = new Entry(data, expiresAt);
        memory.put(key, entry);
        writeFile(key, entry);
    }

    public synchronized boolean remove(String key) {
        if(key == null) return false;
        boolean had = memory.remove(key) != null;
        File file = fileFor(key);
        if(file != null && file.exists()) had |= file.delete();
        return had;
    }

    public synchronized boolean clear() {
        memory.clear();
        File dir = dir();
        if(dir == null) return true;
        File[] files = dir.listFiles();
        boolean ok = true;
        if(files != null) {
            for(File f : files) ok &= f.delete();
        }
        return ok;
    }

    private File dir() {
        Context context = OkGo.getInstance().getContext();
        if(context == null) return null;
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if(!dir.exists() && !dir.mkdirs()) return null;
        return dir;
    }

    private File fileFor(String key) {
        File dir = dir();
        return dir == null ? null : new File(dir, md5(key));
    }

    private Entry readFile(String key) {
        File file = fileFor(key);
        if(file == null || !file.isFile()) return null;
        try {
            String text = new String(readAll(file), UTF8);
            int first = text.indexOf('\n');
            int second = first < 0 ? -1 : text.indexOf('\n', first + 1);
            if(second < 0) return null;
            long expiresAt = Long.parseLong(text.substring(0, first).trim());
            String storedKey = text.substring(first + 1, second);
            if(!key.equals(storedKey)) return null;
            return new Entry(text.substring(second + 1), expiresAt);
        } catch(IOException | RuntimeException e) {
            Log.w(TAG, "unreadable cache entry " + file, e);
            return null;
        }
    }

    private void writeFile(String key, Entry entry) {
        File file = fileFor(key);
        if(file == null) return;
        // The key is kept on one line; a key with a line break stays in memory only.
        if(key.indexOf('\n') >= 0) return;
        try(OutputStream out = new FileOutputStream(file)) {
            out.write((entry.expiresAt + "\n" + key + "\n").getBytes(UTF8));
            out.write(entry.data.getBytes(UTF8));
        } catch(IOException e) {
            Log.w(TAG, "cannot write cache entry " + file, e);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try(InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while(off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if(n < 0) break;
                off += n;
            }
            return buf;
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for(byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch(Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
