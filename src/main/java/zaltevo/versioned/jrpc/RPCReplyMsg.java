/*
 * Encodes a reply as reply_stat MSG_ACCEPTED followed by the accepted reply. Decoding reads
 * reply_stat first and throws RPCError for any other value before touching the accepted part.
 */
package zaltevo.versioned.jrpc;

/** A reply body; only accepted replies (reply_stat MSG_ACCEPTED) are handled. */

public class RPCReplyMsg implements XDRType {
    static final int MSG_ACCEPTED = 0;

    RPCAcceptedReply m_AcceptedReply = new RPCAcceptedReply();

    public RPCAcceptedReply getAcceptedReply() {
        return m_AcceptedReply;
    }

    public void xdrEncode(XDROutputStream out) {
        out.putInt(MSG_ACCEPTED);
        m_AcceptedReply.xdrEncode(out);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        int replyStat = in.getInt();
        if (replyStat != MSG_ACCEPTED) {
            throw new RPCError("RPC reply not accepted, reply_stat " + replyStat);
        }
        m_AcceptedReply.xdrDecode(in);
    }
}
