// Stand-in for the phone's microphone (a device; android.media.MediaRecorder records nothing on the
// JVM host): RecordButton's recorder. It "records" silence: stop() writes an 8 kHz mono 16-bit PCM
// WAV file as long as the recording lasted (by the uptime clock) and returns that length; start()
// opens the file, empty, as the device's recorder does.
package com.app.voicerecord;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    private File mFile;
    private long mStart;

    /** Starts recording into file. */
    public void start(File file) throws IOException {
        if (mFile != null) {
            throw new IllegalStateException("already recording");
        }
        // Like the device's recorder, which opens its output file when it starts.
        new FileOutputStream(file).close();
        mFile = file;
        mStart = SystemClock.uptimeMillis();
    }

    /** Ends the recording, writes the file and returns its length in milliseconds. */
    public long stop() throws IOException {
        File file = mFile;
        if (file == null) {
            throw new IllegalStateException("not recording");
        }
        mFile = null;
        long millis = Math.max(0, SystemClock.uptimeMillis() - mStart);
        writeWav(file, (int) (millis * SAMPLE_RATE / 1000));
        return millis;
    }

    /** Ends the recording without a file. */
    public void cancel() {
        mFile = null;
    }

    private static void writeWav(File file, int samples) throws IOException {
        int dataLen = samples * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataLen);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, dataLen);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[dataLen]);
        }
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
