/*
 * InputStream over a remote SMB file. The file is opened into an SmbFileInputStream at
 * construction. Reads, skips, close and the identity methods are passed to that stream.
 */
package app.explorer;

import java.io.IOException;
import java.io.InputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

public final class StreamWrapperInputStream extends InputStream {
  public final SmbFile source;

  public final SmbFileInputStream reader;

  @Override
  public final String toString() {
    return reader.toString();
  }

  /**
   * If opening the stream throws, no wrapper is created.
   */
  public StreamWrapperInputStream(SmbFile s) throws IOException {
    this.source = s;
    this.reader = new SmbFileInputStream(s);
  }

  @Override
  public final int read(byte[] holder) throws IOException {
    // Fills the array from offset 0 up to its whole length.
    return reader.readDirect(holder, 0, holder.length);
  }

  @Override
  public final long skip(long i) throws IOException {
    return reader.skip(i);
  }

  @Override
  public final int read(byte[] res, int off, int len) throws IOException {
    return reader.readDirect(res, off, len);
  }

  @Override
  public final int available() {
    // Always reports 0, whatever data is left, so callers cannot size reads from it.
    return 0;
  }

  @Override
  public final int hashCode() {
    return reader.hashCode();
  }

  @Override
  public final boolean equals(Object obj) {
    return reader.equals(obj);
  }

  @Override
  public final void close() throws IOException {
    // The reader is closed before the source it wraps. The source is closed even if reader.close
    // throws.
    try {
      reader.close();
    } finally {
      source.close();
    }
  }

  @Override
  public final int read() throws IOException {
    return reader.read();
  }
}
