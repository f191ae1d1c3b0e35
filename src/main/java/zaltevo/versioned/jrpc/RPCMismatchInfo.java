package zaltevo.versioned.jrpc;

/** The lowest and highest versions supported, sent with PROG_MISMATCH. */

public class RPCMismatchInfo {
    int m_Low;
    int m_High;

    public int getLow() {
        return m_Low;
    }

    public void setLow(int low) {
        m_Low = low;
    }

    public int getHigh() {
        return m_High;
    }

    public void setHigh(int high) {
        m_High = high;
    }
}
