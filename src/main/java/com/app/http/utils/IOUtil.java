package com.app.http.utils;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志写文件：appends time-stamped lines to log/log.txt in the app's external files dir
 * (files/log without external storage). At 1 MB the file is moved to log.txt.bak and a new one
 * begins.
 */
public class IOUtil {

    private static final String TAG = "IOUtil";
    private static final long MAX_SIZE = 1024 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private IOUtil() {
    }

    public static synchronized void writeToLogFile(String msg) {
        Log.d(TAG, String.valueOf(msg));
        File file = logFile();
        if(file == null) return;
        if(file.length() > MAX_SIZE) {
            File bak = new File(file.getPath() + ".bak");
            if(bak.exists()) bak.delete();
            file.renameTo(bak);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try(OutputStream out = new FileOutputStream(file, true)) {
            out.write((time + "  " + msg + "\n").getBytes(UTF8));
        } catch(IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }

    private static File logFile() {
        Context context = OkGo.getInstance().getContext();
        if(context == null) return null;
        File dir = context.getExternalFilesDir("log");
        if(dir == null) dir = new File(context.getFilesDir(), "log");
        if(!dir.exists() && !dir.mkdirs()) return null;
        return new File(dir, "log.txt");
    }
}
