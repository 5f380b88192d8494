// Stand-in for OkServer 2.x (no registry serves it): one file download through OkGo's OkHttp client into the app's external files dir, with progress.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * start() sends the GET and streams the body into "<fileName>.tmp" in the download folder
 * (getExternalFilesDir(DIRECTORY_DOWNLOADS), or files/download without external storage), then
 * renames it to fileName. Listeners hear onStart, onProgress (at most every 200 ms and once at the
 * end), then onFinish(file) or onError, all on the main thread. Starting a task that is already
 * running does nothing more; starting a finished task whose file still exists reports onFinish
 * again; a failed task downloads again.
 * The OkHttp request carries this task as its DownloadTask tag, so interceptors can tell a download
 * from an API call.
 */
public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private static Handler mainHandler;

    private final String tag;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Progress progress = new Progress();
    private String fileName;
    private volatile Call call;
    private volatile boolean removed;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
        progress.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Keeps the task in OkDownload (hasTask, removeTask, and request() returns it again). */
    public DownloadTask save() {
        // This only keeps the task in memory for this process, unlike OkServer, which also writes
        // the task's progress to its database so that tasks outlive a restart.
        OkDownload.getInstance().addTask(this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if(listener != null) {
            synchronized(listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /**
     * start() runs whether or not save() was called, unlike OkServer, which throws an
     * IllegalStateException when start() comes before save().
     */
    public void start() {
        okhttp3.Request raw;
        File target;
        synchronized(this) {
            if(progress.status == Progress.LOADING) return;
            if(progress.status == Progress.FINISH && progress.file != null && progress.file.isFile()) {
                final File done = progress.file;
                final Progress snapshot = progress.copy();
                post(new Event() {
                    @Override
                    void on(DownloadListener l) {
                        l.onFinish(done, snapshot);
                    }
                });
                return;
            }
            removed = false;
            progress.status = Progress.LOADING;
            progress.exception = null;
            // Each start downloads again from byte 0 and sends no Range header, unlike OkServer,
            // which resumes a paused or failed task from the size it has already saved.
            progress.currentSize = 0;
            progress.totalSize = -1;
            progress.fraction = 0;
            try {
                raw = request.generateRequest();
                progress.url = raw.url().toString();
                target = new File(folder(), fileName != null && !fileName.isEmpty() ? fileName : nameFromUrl(raw));
                progress.file = target;
            } catch(RuntimeException e) {
                fail(e);
                return;
            }
            final Progress started = progress.copy();
            post(new Event() {
                @Override
                void on(DownloadListener l) {
                    l.onStart(started);
                }
            });
            raw = raw.newBuilder().tag(DownloadTask.class, this).build();
            call = OkGo.getInstance().getOkHttpClient().newCall(raw);
        }
        final File file = target;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if(removed) return;
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if(!response.isSuccessful()) {
                        throw new HttpException(response.code(), response.message());
                    }
                    write(response.body(), file);
                    synchronized(DownloadTask.this) {
                        if(removed) return;
                        progress.status = Progress.FINISH;
                        progress.fraction = 1f;
                    }
                    final Progress snapshot = progress.copy();
                    post(new Event() {
                        @Override
                        void on(DownloadListener l) {
                            l.onFinish(file, snapshot);
                        }
                    });
                } catch(Throwable e) {
                    if(!removed) fail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Stops the download, deletes the partial file and reports onRemove. Called by OkDownload. */
    public void remove() {
        final Progress snapshot;
        synchronized(this) {
            removed = true;
            Call c = call;
            if(c != null) c.cancel();
            if(progress.file != null) new File(progress.file.getPath() + ".tmp").delete();
            progress.status = Progress.NONE;
            snapshot = progress.copy();
        }
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                l.onRemove(snapshot);
            }
        });
    }

    private void write(ResponseBody body, File file) throws IOException {
        if(body == null) throw new IOException("empty response body");
        File parent = file.getParentFile();
        if(parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File tmp = new File(file.getPath() + ".tmp");
        long total = body.contentLength();
        synchronized(this) {
            progress.totalSize = total;
        }
        long lastReport = 0;
        try(InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            long done = 0;
            while((n = in.read(buf)) != -1) {
                if(removed) throw new IOException("Canceled");
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                synchronized(this) {
                    progress.currentSize = done;
                    progress.fraction = total > 0 ? (float) done / total : 0f;
                }
                if(now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    reportProgress();
                }
            }
        }
        if(file.exists() && !file.delete()) throw new IOException("cannot replace " + file);
        if(!tmp.renameTo(file)) throw new IOException("cannot rename " + tmp + " to " + file);
        synchronized(this) {
            if(progress.totalSize < 0) progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
        }
        reportProgress();
    }

    private void reportProgress() {
        final Progress snapshot;
        synchronized(this) {
            snapshot = progress.copy();
        }
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                l.onProgress(snapshot);
            }
        });
    }

    private void fail(Throwable e) {
        final Progress snapshot;
        synchronized(this) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            if(progress.file != null) new File(progress.file.getPath() + ".tmp").delete();
            snapshot = progress.copy();
        }
        post(new Event() {
            @Override
            void on(DownloadListener l) {
                l.onError(snapshot);
            }
        });
    }

    private static File folder() {
        Context context = OkGo.getInstance().getContext();
        if(context == null) throw new IllegalStateException("OkGo.getInstance().init(Application) was not called");
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(dir == null) dir = new File(context.getFilesDir(), "download");
        return dir;
    }

    private static String nameFromUrl(okhttp3.Request raw) {
        List<String> segments = raw.url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download_" + System.currentTimeMillis() : last;
    }

    private abstract static class Event {
        abstract void on(DownloadListener l);
    }

    /** Runs the event for every listener registered at delivery time, on the main thread. */
    private void post(final Event event) {
        synchronized(DownloadTask.class) {
            if(mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> current;
                synchronized(listeners) {
                    current = new ArrayList<>(listeners.values());
                }
                for(DownloadListener l : current) event.on(l);
            }
        });
    }
}
