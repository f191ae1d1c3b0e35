/*
 * Reads XDR items in order from one flat copy of the message, moving a single position forward.
 * Each read first checks with need that its bytes are there and throws RPCError if not.
 */
package zaltevo.versioned.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Decodes XDR (RFC 4506) items from a message, which it leaves unchanged. */

public class XDRInputStream {
    byte[] m_Data;
    int m_Position = 0;

    public XDRInputStream(XDRMessageIOV message) {
        m_Data = message.getBytes();
    }

    /** Checks that n more bytes can be read. */
    private void need(int n) throws RPCError {
        // Comparing n with the bytes left, rather than m_Position + n, keeps the sum from
        // overflowing int; a negative n, such as from a length word with its high bit set, is
        // refused too.
        if (n < 0 || n > m_Data.length - m_Position) {
            throw new RPCError("XDR read of " + n + " bytes at " + m_Position
                    + " is past the end of a " + m_Data.length + " byte message");
        }
    }

    public int getInt() throws RPCError {
        need(4);
        int value = ((m_Data[m_Position] & 0xFF) << 24)
                | ((m_Data[m_Position + 1] & 0xFF) << 16)
                | ((m_Data[m_Position + 2] & 0xFF) << 8)
                | (m_Data[m_Position + 3] & 0xFF);
        m_Position += 4;
        return value;
    }

    /** Decodes an XDR hyper. */
    public long getLong() throws RPCError {
        long high = getInt();
        // The low word is masked to unsigned so its sign bit does not fill the high half; words
        // 0x00000001 and 0xFFFFFFFF give 0x1FFFFFFFF.
        return (high << 32) | (getInt() & 0xFFFFFFFFL);
    }

    public boolean getBoolean() throws RPCError {
        return getInt() != 0;
    }

    public String getString() throws RPCError {
        return new String(getVariableOpaque(), StandardCharsets.UTF_8);
    }

    public byte[] getFixedOpaque(int n) throws RPCError {
        need(n < 0 ? n : (n + 3) & ~3);
        byte[] data = Arrays.copyOfRange(m_Data, m_Position, m_Position + n);
        m_Position += (n + 3) & ~3;
        return data;
    }

    public byte[] getVariableOpaque() throws RPCError {
        return getFixedOpaque(getInt());
    }

    /** The count of bytes read so far. */
    public int getPosition() {
        return m_Position;
    }

    public void skip(int n) throws RPCError {
        need(n);
        m_Position += n;
    }
}
