package sink;

/** Where m_2.D writes the bytes of an int, one at a time. */
public interface ByteSink {
    void writeByte(byte value);
}
