package com.cyvotia.app370717.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Workaround for the fact that {@link InputStream#skip} doesn't guarantee
 * that we will be able to skip the full number of bytes requested.
 *
 */
public final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long total) throws IOException {
        long skipped = 0l;
        long read;
        // Keeps skipping until the full count is reached. A zero return stops the loop, so the
        // result may be less than total. A total of zero or less returns 0.
        while (skipped < total) {
            read = in.skip(total - skipped);
            // Without this stop, the loop could spin forever at the end of the stream.
            if (read == 0l) {
                break;
            }
            skipped += read;
        }
        return skipped;
    }

}
