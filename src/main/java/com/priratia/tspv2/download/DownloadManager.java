/*
 * getInstance hands out one manager per integer id. addTask and resumeTask put a task in the
 * queued map and onto that manager's single worker, whose runnable marks it running and calls
 * download. download checks the target file, keeps the bytes already on disk, asks for the rest
 * with a Range header and appends each buffer read, reporting progress after every write. pause
 * cancels tasks not yet begun and raises pauseRequested, which the running task's read loop
 * checks.
 */
package com.priratia.tspv2.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads files one after the other, each manager (one per id) on its own thread, resuming a
 * file from the bytes already on disk. Everything that happens goes to the task's callback, on
 * the download thread.
 */
public class DownloadManager {

    public interface DownloadCallback {
        void noEnoughMemoryAvailable(String taskId, long spaceNeeded);

        void onConnectTimeOut(String taskId);

        void onDownloadStart(String taskId);

        void updateProcess(String taskId, long currentValue, float speed);

        void onDownloadStop(String taskId);

        void onDownloadCompleted(String taskId);

        void onDownloadFail(String taskId, String message);

        void getFileSize(String taskId, long fileSize);

        void onMakeFileFail(String taskId);

        void onFileWriteFail(String taskId);
    }

    private static final int TIMEOUT_MILLIS = 15000;
    /**
     * Filled only by getInstance under the class lock; no manager is ever removed, so each id
     * keeps its manager and thread.
     */
    private static final Map<Integer, DownloadManager> INSTANCES = new HashMap<Integer, DownloadManager>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Ids only ever join this set, so addTask refuses an id even after its download ended;
     * resumeTask queues it again.
     */
    private final Set<String> knownTaskIds = new HashSet<String>();
    /**
     * Tasks waiting for the worker, keyed by object identity because DownloadTask does not
     * override equals.
     */
    private final Map<DownloadTask, Future<?>> queued = new HashMap<DownloadTask, Future<?>>();
    private volatile DownloadTask running;
    /**
     * Set by pause, checked after every read, and reset when the next task starts so an old pause
     * does not stop it.
     */
    private volatile boolean pauseRequested;

    public static synchronized DownloadManager getInstance(int id) {
        DownloadManager manager = INSTANCES.get(id);
        if (manager == null) {
            manager = new DownloadManager();
            INSTANCES.put(id, manager);
        }
        return manager;
    }

    /** Queues a new task; false (and nothing queued) when a task of that id was added before. */
    public synchronized boolean addTask(DownloadTask task) {
        if (!knownTaskIds.add(task.getTaskId())) {
            return false;
        }
        queue(task);
        return true;
    }

    /** Queues a task added before again, to go on from where it stopped. */
    public synchronized void resumeTask(DownloadTask task) {
        knownTaskIds.add(task.getTaskId());
        queue(task);
    }

    /** Stops the file being downloaded and drops the queued ones; each reports onDownloadStop. */
    public synchronized void pause() {
        for (Map.Entry<DownloadTask, Future<?>> entry : queued.entrySet()) {
            // cancel(false) succeeds only for a runnable that has not begun, so each dropped task
            // gets onDownloadStop here once and never runs.
            if (entry.getKey() != running && entry.getValue().cancel(false)) {
                stopped(entry.getKey());
            }
        }
        queued.clear();
        if (running != null) {
            // The running task is not interrupted; it reports its own stop at its next read.
            pauseRequested = true;
        }
    }

    private void queue(final DownloadTask task) {
        queued.put(task, worker.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadManager.this) {
                    queued.remove(task);
                    running = task;
                    pauseRequested = false;
                }
                try {
                    download(task);
                } finally {
                    synchronized (DownloadManager.this) {
                        running = null;
                    }
                }
            }
        }));
    }

    private static void stopped(DownloadTask task) {
        if (task.getCallback() != null) {
            task.getCallback().onDownloadStop(task.getTaskId());
        }
    }

    private void download(DownloadTask task) {
        DownloadCallback callback = task.getCallback();
        String id = task.getTaskId();
        File file = new File(task.getFilePath());
        try {
            File dir = file.getParentFile();
            // Fails when the parent folder can be neither found nor made, or the file is missing
            // and cannot be created; an existing file is kept for resuming.
            if ((dir != null && !dir.isDirectory() && !dir.mkdirs()) || (!file.exists() && !file.createNewFile())) {
                callback.onMakeFileFail(id);
                return;
            }
        } catch (IOException e) {
            callback.onMakeFileFail(id);
            return;
        }
        // The bytes on disk are the resume point: a 400-byte file of a 1000-byte task resumes at
        // 400.
        long done = file.length();
        long size = task.getFileSize();
        // A file longer than the known size cannot be a prefix of it, so it is deleted and the
        // download starts over; a size of 0 or less skips this and the space check.
        if (size > 0 && done > size) {
            file.delete();
            done = 0;
        }
        // Only the missing part must fit: size 1000 and done 400 need 600 free bytes.
        if (size > 0 && file.getParentFile().getUsableSpace() < size - done) {
            callback.noEnoughMemoryAvailable(id, size - done);
            return;
        }
        callback.onDownloadStart(id);
        if (size > 0 && done == size) {
            callback.getFileSize(id, size);
            callback.updateProcess(id, done, 0f);
            callback.onDownloadCompleted(id);
            return;
        }
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (done > 0) {
                // With done 400 this asks for bytes=400-, the rest of the file.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                callback.onDownloadFail(id, "HTTP " + code);
                return;
            }
            InputStream in = connection.getInputStream();
            // A server that ignores Range answers 200 with the whole file, so its first done bytes
            // are skipped; a 206 body begins at done, so its length adds to done. With 200 and no
            // length, getContentLength gives -1 and the task's size is reported instead.
            long skip = code == HttpURLConnection.HTTP_OK ? done : 0;
            long total = code == HttpURLConnection.HTTP_OK
                    ? connection.getContentLength() : done + connection.getContentLength();
            callback.getFileSize(id, total >= 0 ? total : size);
            try {
                out = new RandomAccessFile(file, "rw");
                out.seek(done);
            } catch (IOException e) {
                callback.onFileWriteFail(id);
                return;
            }
            byte[] buffer = new byte[16 * 1024];
            long start = System.currentTimeMillis();
            long received = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The buffer just read is dropped unwritten, so the file holds only written bytes
                // and the next resume starts right after them.
                if (pauseRequested) {
                    stopped(task);
                    return;
                }
                int from = 0;
                if (skip > 0) {
                    // With skip 400 and a read of 16384 bytes, from is 400 and the other 15984
                    // bytes are written.
                    from = (int) Math.min(skip, n);
                    skip -= from;
                }
                if (from < n) {
                    try {
                        out.write(buffer, from, n - from);
                    } catch (IOException e) {
                        callback.onFileWriteFail(id);
                        return;
                    }
                    done += n - from;
                    received += n - from;
                    // The floor of 1 ms avoids a division by zero; 32768 bytes in 2000 ms give
                    // 16384 bytes per second.
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    callback.updateProcess(id, done, received * 1000f / millis);
                }
            }
            if (pauseRequested) {
                stopped(task);
                return;
            }
            callback.onDownloadCompleted(id);
        } catch (SocketTimeoutException e) {
            // Connect and read timeouts land here, and a refused connection below reports the same
            // way.
            callback.onConnectTimeOut(id);
        } catch (ConnectException e) {
            callback.onConnectTimeOut(id);
        } catch (IOException e) {
            callback.onDownloadFail(id, String.valueOf(e.getMessage()));
        } finally {
            // Closes the file and the connection on every path, early returns included.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to write
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
