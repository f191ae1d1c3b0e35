package zaltevo.versioned.jrpc;

import java.util.Vector;

/**
 * An XDR message held as a list of byte buffers. Every buffer but the last
 * is full; the last holds the valid length given when it was added.
 */

public class XDRMessageIOV {
    Vector<byte[]> m_Buffers = new Vector<byte[]>();
    int m_MessageSize = 0;

    public void addFullBuffer(byte[] buffer) {
        addLastBuffer(buffer, buffer.length);
    }

    public void addLastBuffer(byte[] buffer, int validLength) {
        m_Buffers.addElement(buffer);
        m_MessageSize += validLength;
    }

    public byte[] getBuffer(int index) {
        return m_Buffers.elementAt(index);
    }

    public int getMessageSize() {
        return m_MessageSize;
    }

    /** The message's bytes in one array. */
    public byte[] getBytes() {
        byte[] data = new byte[m_MessageSize];
        for (int i = 0, k = 0; k < m_MessageSize; i++) {
            byte[] buffer = getBuffer(i);
            int l = Math.min(buffer.length, m_MessageSize - k);
            System.arraycopy(buffer, 0, data, k, l);
            k += l;
        }
        return data;
    }
}
