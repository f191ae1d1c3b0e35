/*
 * Encodes and decodes the accept_stat word of an accepted reply. The low and high supported
 * versions follow only when the status is PROG_MISMATCH. For any other status nothing more is
 * written or read, so the results start right after the status word.
 */
package zaltevo.versioned.jrpc;

/** The accept_stat of an accepted reply, with the versions for PROG_MISMATCH. */

public class RPCAcceptedReplyBody implements XDRType {
    static final int PROG_MISMATCH = 2;

    RPCAcceptedStatus m_Status = new RPCAcceptedStatus();
    RPCMismatchInfo m_Versions = new RPCMismatchInfo();

    public RPCAcceptedStatus getStatus() {
        return m_Status;
    }

    public RPCMismatchInfo getVersions() {
        return m_Versions;
    }

    public void xdrEncode(XDROutputStream out) {
        out.putInt(m_Status.getValue());
        if (m_Status.getValue() == PROG_MISMATCH) {
            out.putInt(m_Versions.getLow());
            out.putInt(m_Versions.getHigh());
        }
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_Status.setValue(in.getInt());
        if (m_Status.getValue() == PROG_MISMATCH) {
            m_Versions.setLow(in.getInt());
            m_Versions.setHigh(in.getInt());
        }
    }
}
