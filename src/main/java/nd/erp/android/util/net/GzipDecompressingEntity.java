package nd.erp.android.util.net;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wrap a gzipped {@link HttpEntity} to automatically inflate any compressed
 * data while reading content. 
 */
class GzipDecompressingEntity extends HttpEntityWrapper {
    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
        // the wrapped entity's getContent() decides about repeatability
        InputStream wrappedin = wrappedEntity.getContent();
        // Each call wraps a fresh stream from the wrapped entity. GZIPInputStream reads the gzip
        // header as it is built, so non-gzip bytes fail here with IOException.
        return new GZIPInputStream(wrappedin);
    }

    /**
     * -1 means the length is unknown, so readers must stream to the end.
     */
    @Override
    public long getContentLength() {
        // length of ungzipped content is not known
        return -1;
    }
}
