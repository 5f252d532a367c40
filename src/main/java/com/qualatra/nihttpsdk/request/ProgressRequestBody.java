/*
 * Wraps a RequestBody so that writing it through OkHttp also reports upload progress. writeTo
 * routes the bytes through a CountingSink, which counts them and calls the ProgressListener at
 * most about every 200 ms, and also when the last byte is written. Content type and length are
 * taken from the wrapped body.
 */
package com.qualatra.nihttpsdk.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody body) {
        this.body = body;
    }

    public  ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public  MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return 实际请求体的长度,获取失败时返回-1
     */
    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // -1 is the value OkHttp treats as an unknown length.
        return -1;
    }

    /**
     * 重写进行写入
     *
     * @param sink    BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink is created on each write, so the counters restart if the body is
        // written again, for example on a retry.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through CountingSink, so the final progress
        // report is not lost.
        bufferedSink.flush();
    }

    // 添加进度接口
    public interface ProgressListener {
        void onProgress(long currentBytes, long totalBytes, long networkSpeed);
    }

    // 统计写入进度的Sink
    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten  = 0;
        private long totalBytes = 0;
        private long lastBytes;
        private long lastTime;
        public CountingSink(Sink out) {
            super(out);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // With an unknown length (-1), this lookup repeats on every write and bytesWritten ==
            // totalBytes never holds, so only the time throttle triggers reports.
            if ( totalBytes <= 0 )     totalBytes = contentLength();
            bytesWritten += byteCount;

            long currentTime = System.currentTimeMillis();
            // lastTime starts at 0, so the first write always reports.
            if ( currentTime - lastTime >= 200 || bytesWritten == totalBytes ) {
                long time = currentTime - lastTime;
                if ( time == 0 )    time++;
                // Bytes per second since the last report: 8192 bytes over 250 ms gives 8192 * 1000
                // / 250 = 32768; time is raised to 1 ms when zero to avoid dividing by zero.
                long speed = (bytesWritten - lastBytes) * 1000 / time;
                if ( listener != null )
                    listener.onProgress(bytesWritten, totalBytes, speed);
                lastTime = System.currentTimeMillis();
                lastBytes = bytesWritten;
            }
        }
    }
}
