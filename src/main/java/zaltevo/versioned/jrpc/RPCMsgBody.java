/*
 * Picks the call or reply part of an RPC message by its type word. Encoding writes the type, then
 * the matching part. Decoding reads the type first, then only that part. A new body has type
 * REPLY, so it encodes as a reply unless the type is set to CALL.
 */
package zaltevo.versioned.jrpc;

/** The body of an RPC message: a call (type 0) or a reply (type 1). */

public class RPCMsgBody implements XDRType {
    static final int CALL = 0;
    static final int REPLY = 1;

    RPCEnum m_MsgType = new RPCEnum(REPLY);
    RPCCallMsg m_CallMsg = new RPCCallMsg();
    RPCReplyMsg m_ReplyMsg = new RPCReplyMsg();

    public RPCEnum getMsgType() {
        return m_MsgType;
    }

    public RPCCallMsg getCallMsg() {
        return m_CallMsg;
    }

    public RPCReplyMsg getReplyMsg() {
        return m_ReplyMsg;
    }

    public void xdrEncode(XDROutputStream out) {
        out.putInt(m_MsgType.getValue());
        if (m_MsgType.getValue() == CALL) {
            m_CallMsg.xdrEncode(out);
        } else {
            m_ReplyMsg.xdrEncode(out);
        }
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_MsgType.setValue(in.getInt());
        if (m_MsgType.getValue() == CALL) {
            m_CallMsg.xdrDecode(in);
        } else if (m_MsgType.getValue() == REPLY) {
            m_ReplyMsg.xdrDecode(in);
        } else {
            throw new RPCError("Unknown RPC message type " + m_MsgType.getValue());
        }
    }
}
