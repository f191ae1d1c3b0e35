package zaltevo.versioned.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Encodes XDR (RFC 4506) items into a message. */

public class XDROutputStream {
    byte[] m_Buffer = new byte[256];
    int m_Position = 0;

    /** Grows the buffer to hold n more bytes. */
    private void ensure(int n) {
        if (m_Position + n > m_Buffer.length) {
            m_Buffer = Arrays.copyOf(m_Buffer, 2 * m_Buffer.length + n);
        }
    }

    public void putInt(int value) {
        ensure(4);
        setInt(m_Position, value);
        m_Position += 4;
    }

    private void setInt(int position, int value) {
        m_Buffer[position] = (byte) (value >> 24);
        m_Buffer[position + 1] = (byte) (value >> 16);
        m_Buffer[position + 2] = (byte) (value >> 8);
        m_Buffer[position + 3] = (byte) value;
    }

    /** Encodes an XDR hyper. */
    public void putLong(long value) {
        putInt((int) (value >> 32));
        putInt((int) value);
    }

    public void putBoolean(boolean value) {
        putInt(value ? 1 : 0);
    }

    /** A null string encodes as an empty one. */
    public void putString(String value) {
        putVariableOpaque(value == null ? null
                : value.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes n bytes of data (zeros where data is null or short), padded to four. */
    public void putFixedOpaque(byte[] data, int n) {
        int padded = (n + 3) & ~3;
        ensure(padded);
        if (data != null) {
            System.arraycopy(data, 0, m_Buffer, m_Position, Math.min(n, data.length));
        }
        m_Position += padded;
    }

    /** A null opaque encodes as an empty one. */
    public void putVariableOpaque(byte[] data) {
        int n = (data == null) ? 0 : data.length;
        putInt(n);
        putFixedOpaque(data, n);
    }

    /** Writes a placeholder length and returns its position, for setLength. */
    public int prepareLength() {
        putInt(0);
        return m_Position - 4;
    }

    /** Fills the placeholder at position with the count of bytes written after it. */
    public void setLength(int position) {
        setInt(position, m_Position - position - 4);
    }

    public XDRMessageIOV getMessage() {
        XDRMessageIOV message = new XDRMessageIOV();
        message.addLastBuffer(Arrays.copyOf(m_Buffer, m_Position), m_Position);
        return message;
    }
}
