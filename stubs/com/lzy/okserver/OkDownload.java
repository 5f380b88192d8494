// Stand-in for OkServer 2.x (no registry serves it): the download manager; keeps the saved download tasks by tag.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks live in memory for the life of the process. A task is known here once it has been saved
 * (DownloadTask.save()); request() hands back a known task for the same tag instead of a new one.
 */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The saved task with this tag, or a new, not yet saved task that downloads request. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        synchronized(INSTANCE.tasks) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            if(task != null) return task;
        }
        return new DownloadTask(tag, request);
    }

    /** Records a task; called by DownloadTask.save(). */
    public void addTask(DownloadTask task) {
        synchronized(tasks) {
            tasks.put(task.getTag(), task);
        }
    }

    public boolean hasTask(String tag) {
        synchronized(tasks) {
            return tasks.containsKey(tag);
        }
    }

    /** Stops the task, drops its partial file and tells its listeners (onRemove). A finished file stays. */
    public void removeTask(String tag) {
        DownloadTask task;
        synchronized(tasks) {
            task = tasks.remove(tag);
        }
        if(task != null) task.remove();
    }

    public void removeAll() {
        List<DownloadTask> all;
        synchronized(tasks) {
            all = new ArrayList<>(tasks.values());
            tasks.clear();
        }
        for(DownloadTask task : all) task.remove();
    }
}
