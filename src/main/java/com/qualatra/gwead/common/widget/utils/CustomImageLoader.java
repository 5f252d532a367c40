/*
 * Runs a lazily created, process-wide image loader that holds an LRU bitmap cache sized to an
 * eighth of the heap limit, a Runnable queue and a fixed thread pool. A background thread runs its
 * own Looper. Each message its Handler receives removes one task, from the head for FIFO or the
 * tail for LIFO, hands it to the pool, and then blocks on a semaphore that holds one permit per
 * pool thread.
 */
package com.qualatra.gwead.common.widget.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class CustomImageLoader {
    private static CustomImageLoader instance;

    private LruCache<String, Bitmap> bitmapCache;
    private LinkedList<Runnable> taskQueue;
    private ExecutorService threadPool;
    private Thread loaderThread;
    private Semaphore threadSemaphore;
    /**
     * Released once uiHandler is assigned, so a thread that acquires it knows the handler exists.
     */
    private Semaphore handlerReady = new Semaphore(0);
    public enum Type {
        FIFO, LIFO
    }

    private Type taskType = Type.LIFO;

    private Handler uiHandler;
    private boolean running = true;

    private CustomImageLoader(int threadCount, Type type) {
        init(threadCount, type);
    }

    private void startLoaderThread() {
        loaderThread = new Thread() {
            @Override
            public void run() {
                // Must come before the no-argument Handler below, which binds to this thread's
                // Looper and throws if the thread has none.
                Looper.prepare();
                uiHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The queue must hold a task before a message arrives, since removing from
                        // an empty LinkedList throws NoSuchElementException.
                        threadPool.execute(takeTask() );
                        try {
                            threadSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };

                handlerReady.release();
                Looper.loop();
            }
        };
        loaderThread.start();

    }

    private void init(int threadCount, Type type) {
        startLoaderThread();
        // Example: a 256 MB heap limit gives 268435456 bytes, so the cache holds up to 33554432
        // bytes of bitmaps.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                // A 100-pixel-wide ARGB_8888 bitmap has 400 row bytes, so 100 rows weigh 40000
                // bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key,value);
            }
        };
        threadPool = Executors.newFixedThreadPool(threadCount);
        taskQueue = new LinkedList<>();
        taskType = type;
        threadSemaphore = new Semaphore( threadCount );
    }

    private Runnable takeTask() {
        Runnable task = null;
        if( taskType == Type.FIFO) {
            task = taskQueue.removeFirst();
        } else if( taskType == Type.LIFO) {
            task = taskQueue.removeLast();
        }
        return task;
    }

    public static CustomImageLoader getInstance() {
        if( instance == null) {
            synchronized (CustomImageLoader.class) {
                if( instance == null) {
                    instance = new CustomImageLoader(1, Type.LIFO);;
                }
            }
        }
        return instance;
    }
}
