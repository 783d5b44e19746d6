package net.elrivo.butterfly.shop.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP 스트림용 InputStream.<br>
 * skip keeps going until n bytes are skipped or the stream ends, as BitmapFactory expects; a plain
 * network stream may skip fewer bytes than asked, even 0, before its end.
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            if (bytesSkipped == 0L) {
                // 0 may mean no data yet or the end: read one byte to tell them apart.
                if (read() < 0) {
                    break;
                }
                bytesSkipped = 1;
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
