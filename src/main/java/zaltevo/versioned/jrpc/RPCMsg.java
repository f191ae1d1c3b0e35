package zaltevo.versioned.jrpc;

/**
 * An ONC RPC version 2 message (RFC 5531). A new one is an accepted reply
 * with status SUCCESS; decoding leaves the stream at the call's arguments or
 * the reply's results.
 */

public class RPCMsg implements XDRType {
    int m_Xid;
    RPCMsgBody m_Body = new RPCMsgBody();

    public int getXid() {
        return m_Xid;
    }

    public void setXid(int xid) {
        m_Xid = xid;
    }

    public RPCMsgBody getBody() {
        return m_Body;
    }

    public void xdrEncode(XDROutputStream out) {
        out.putInt(m_Xid);
        m_Body.xdrEncode(out);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_Xid = in.getInt();
        m_Body.xdrDecode(in);
    }
}
