/*
 * Wraps an OkHttp response body so that reading it reports progress to an optional
 * ProgressListener. The constructor reports the wrapped body's content length once. source()
 * lazily wraps the delegate's source in a counting ForwardingSource, buffers it and caches the
 * result. Each read adds the bytes read to a running total and passes that total, an end-of-stream
 * flag and a success flag to the listener.
 */
package com.qualatra.gwead.business.serve.vehicledesc.view;

import com.qualatra.nihttpsdk.exception.HttpException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A {@link ResponseBody} that reports download progress for its {@link #source}.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        if (progressListener != null) {
            // Reported before any byte is read, so a listener can measure progress against it;
            // OkHttp gives -1 when the length is unknown.
            progressListener.onLength(contentLength());
        }

    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated calls share one source and one running total; a second wrapper would
        // start counting again from zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running count across all reads of this source; e.g. reads of 8192, 8192 and 1000
            // bytes report 8192, 16384 and 17384.
            long totalBytes = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = 0L;
                boolean isSucc = true;
                try {
                    bytesRead = super.read(sink, byteCount);
                }catch (IOException e){
                    e.printStackTrace();
                    isSucc=false;
                }

                // A read of -1 marks end of stream and must not lower the total.
                totalBytes += bytesRead != -1 ? bytesRead : 0;

                if(progressListener!=null){
                    // isDone is true only on the read that returned -1, and isSucc is false when
                    // the delegate's read threw.
                    progressListener.onProgress(totalBytes,bytesRead == -1,isSucc);
                }


                return bytesRead;
            }
        };
    }

    /**
     * Receives the content length, the download progress and errors.
     */
    public interface ProgressListener {
        void onLength(long totalBytes);
        void onProgress(long totalBytes, boolean isDone,boolean isSucc);
        void onError(HttpException e);
    }
}
