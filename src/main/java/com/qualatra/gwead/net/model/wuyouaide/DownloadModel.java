/*
 * Downloads a file over HTTP into a local file, starting at a byte offset, and reports progress
 * through a ProgressResponseBody.ProgressListener. downloadFile installs an interceptor that wraps
 * each response body, and it passes the offset both to the download call and to the callback. The
 * callback's parseResponse copies the body into a memory-mapped region of the target file that
 * begins at that offset. The model itself is the request tag, and cancel uses that tag to stop the
 * transfer.
 */
package com.qualatra.gwead.net.model.wuyouaide;

import android.content.Context;
import android.support.annotation.Nullable;

import com.qualatra.gwead.business.serve.vehicledesc.view.ProgressResponseBody;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.nihttpsdk.callback.HttpCallback;
import com.qualatra.nihttpsdk.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadModel extends BaseModel {
    /**
     * Each downloadFile call replaces this field. The callback's onError reads it, while the
     * interceptor uses the method parameter of the same name.
     */
    private ProgressResponseBody.ProgressListener progressListener;

    public DownloadModel(Context context) {
        super(context);
    }

    public void downloadFile(String url, long offset, File file, ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;

        HttpSdkConfig.download(this, url, new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // Only the body is replaced; newBuilder carries over the status and headers of the
                // original response.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        }, offset, new FileDownloadCallBack(file, offset));
    }

    public void cancel() {
        HttpSdkConfig.cancel(this);
    }

    private class FileDownloadCallBack extends HttpCallback<RandomAccessFile> {
        private File file;
        private long offset;
        public FileDownloadCallBack(File file, long offset) {
            this.file = file;
            this.offset = offset;
        }

        @Override
        public RandomAccessFile parseResponse(Response response) throws Exception {
            return writeToFile(response);
        }

        /**
         * This is left empty because the file has already been written inside parseResponse, and
         * no listener call is made here.
         */
        @Override
        public void onResponse(boolean isIgnoreResult,
                               RandomAccessFile rfile,
                               Request request,
                               @Nullable Response response) {}

        @Override
        public void onError(boolean isIgnoreResult,
                            Call call,
                            @Nullable Response response,
                            @Nullable HttpException e) {
            super.onError(isIgnoreResult, call, response, e);
            // The listener may be null; in that case errors are handled only by the base callback.
            if (progressListener != null) {
                progressListener.onError(e);
            }
        }

        /**
         * Writes the response into the file region that starts at offset and runs for
         * body.contentLength() bytes, leaving any bytes before offset untouched.
         */
        private RandomAccessFile writeToFile(Response response) {
            ResponseBody body = response.body();
            InputStream inputStream = body.byteStream();
            FileChannel channelOut = null;
            // Random access file the response body is written to
            RandomAccessFile randomAccessFile = null;
            try {
                // Mode rwd makes every update to the file content be written synchronously to the
                // storage device.
                randomAccessFile = new RandomAccessFile(file, "rwd");
                // Get the FileChannel object of the random access file
                channelOut = randomAccessFile.getChannel();
                // Map the region starting at offset directly into memory
                MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                        offset, body.contentLength());
                byte[] buffer = new byte[1024 * 8];
                int len;
                // Each read copies up to 8 KiB into the mapping and advances its position. For
                // example, with offset 1,048,576 and a length of 524,288, the bytes fill file
                // positions 1,048,576 through 1,572,863.
                while ((len = inputStream.read(buffer)) != -1) {
                    mappedBuffer.put(buffer, 0, len);
                }
            } catch (IOException e) {
                // An IOException is logged and rethrown, so a partly written file is not returned
                // as a finished download.
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                // The stream is closed first, then the channel and then the file. The null checks
                // cover a failure that happens before the channel or file was opened.
                try {
                    inputStream.close();
                    if (channelOut != null) {
                        channelOut.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return randomAccessFile;
        }
    }
}
