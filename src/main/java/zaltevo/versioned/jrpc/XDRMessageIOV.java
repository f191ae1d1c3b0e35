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
}
