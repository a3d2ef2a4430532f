package com.pb.springapp.batch.writer;

import jakarta.activation.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.core.io.Resource;

/**
 * MultipartFileDataSource implementation of <code>DataSource</code> that wraps Resource instances. Delegates
 * to the underlying resource for implementations where possible.
 */
public class MultipartFileDataSource implements DataSource {
    /** Content type for unknown file types. */
    private static final String UNKNOWN_CONTENT_TYPE = "application/octet-stream";

    /** - File Resource delegate */
    private Resource m_file;

    /**
     * Constructor taking the Resource to delegate to.
     *
     */
    public MultipartFileDataSource(Resource file) {

        m_file = file;
    }

    /**
     * @return the input stream to the wrapped resource
     * @see DataSource#getInputStream()
     * @see Resource#getInputStream()
     */
    @Override
	public InputStream getInputStream() throws IOException {

        // The caller owns the returned stream and must close it.
        return m_file.getInputStream();
    }

    /**
     * @return Throws an UnsupportedOperationException always.
     * @throws UnsupportedOperationException Always
     * @see DataSource#getOutputStream()
     */
    @Override
	public OutputStream getOutputStream() throws IOException {
        // The data source is read-only. A write attempt through the DataHandler gets an unchecked
        // UnsupportedOperationException, not an IOException.
        throw new UnsupportedOperationException();
    }

    /**
     * @return always {@link MultipartFileDataSource#UNKNOWN_CONTENT_TYPE}
     * @see DataSource#getContentType()
     */
    @Override
	public String getContentType() {

        // The type is fixed whatever the file extension, so the content is always sent as raw
        // binary.
        return UNKNOWN_CONTENT_TYPE;
    }

    /**
     * @return the filename of the wrapped Resource
     * @see DataSource#getName()
     * @see Resource#getFilename()
     */
    @Override
	public String getName() {

        // Resources without a filename yield null, and it is returned as is.
        return m_file.getFilename();
    }
}
