package app.explorer;

import java.io.IOException;
import java.io.InputStream;

import app.stream.ByteSource;
import app.stream.ByteStreamReader;

/**
 * An InputStream view over a ByteSource. Reads, skip, toString, equals and hashCode are all
 * delegated to the reader.
 */
public final class StreamWrapperInputStream extends InputStream {
  public final ByteSource source;

  public final ByteStreamReader reader;

  @Override
  public final String toString() {
    return reader.toString();
  }

  public StreamWrapperInputStream(ByteSource s) {
    this.source = s;
    this.reader = new ByteStreamReader(s, false);
  }

  @Override
  public final int read(byte[] holder) throws IOException {
    return reader.readInto(holder, 0, holder.length);
  }

  @Override
  public final long skip(long i) {
    return reader.skip(i);
  }

  @Override
  public final int read(byte[] res, int off, int len) throws IOException {
    return reader.readInto(res, off, len);
  }

  @Override
  public final int available() {
    // Always 0, so callers cannot size buffers from it and must keep reading instead.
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
    // The reader is closed before the source it wraps. If reader.close throws, the source is not
    // closed.
    reader.close();

    source.close();
  }

  @Override
  public final int read() throws IOException {
    return reader.read();
  }
}
