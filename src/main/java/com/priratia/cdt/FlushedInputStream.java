package com.priratia.cdt;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose skip goes the whole way: where the stream below skips no bytes before its
 * end, one byte is read instead, so that a skip is not cut short early.
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0L;
        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            // A zero skip can mean a stall or the end; reading one byte tells which: -1 ends the
            // loop, otherwise that byte counts as skipped.
            if (skipped == 0L) {
                if (read() < 0) {
                    break;
                }
                skipped = 1L;
            }
            totalSkipped += skipped;
        }
        // Less than n only when the stream ended; n <= 0 gives 0.
        return totalSkipped;
    }
}
