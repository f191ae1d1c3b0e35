package zaltevo.versioned.jrpc;

/** An opaque_auth (credential or verifier), carried as it is. */

public class RPCOpaqueAuth implements XDRType {
    int m_Flavor = 0;
    byte[] m_Body = null;

    public void xdrEncode(XDROutputStream out) {
        out.putInt(m_Flavor);
        out.putVariableOpaque(m_Body);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_Flavor = in.getInt();
        m_Body = in.getVariableOpaque();
    }
}
