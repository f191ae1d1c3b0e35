/*
 * Holds an accepted RPC reply and moves it to and from XDR as the verifier's opaque_auth, then the
 * accept_stat body. RPCReplyMsg calls it after the reply_stat word, and any results are read from
 * the stream afterwards.
 */
package zaltevo.versioned.jrpc;

/** An accepted reply: the verifier, then the status; results follow it. */

public class RPCAcceptedReply implements XDRType {
    RPCOpaqueAuth m_Verifier = new RPCOpaqueAuth();
    RPCAcceptedReplyBody m_Body = new RPCAcceptedReplyBody();

    public RPCOpaqueAuth getVerifier() {
        return m_Verifier;
    }

    public void setVerifier(RPCOpaqueAuth verifier) {
        m_Verifier = verifier;
    }

    public RPCAcceptedReplyBody getBody() {
        return m_Body;
    }

    public void xdrEncode(XDROutputStream out) {
        m_Verifier.xdrEncode(out);
        m_Body.xdrEncode(out);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_Verifier.xdrDecode(in);
        m_Body.xdrDecode(in);
    }
}
