/*
 * Holds the fixed part of an RPC call body and moves it to and from XDR in one order: the RPC
 * version, program, version and procedure numbers as four ints, then the credential and verifier
 * opaque_auths. Decoding leaves the stream at the first argument byte.
 */
package zaltevo.versioned.jrpc;

/** A call body; the procedure's arguments follow it. */

public class RPCCallMsg implements XDRType {
    int m_RpcVersion;
    int m_ProgramNo;
    int m_VersionNo;
    int m_Procedure;
    RPCOpaqueAuth m_Credential = new RPCOpaqueAuth();
    RPCOpaqueAuth m_Verifier = new RPCOpaqueAuth();

    public int getRpcVersion() {
        return m_RpcVersion;
    }

    public void setRpcVersion(int rpcVersion) {
        m_RpcVersion = rpcVersion;
    }

    public int getProgramNo() {
        return m_ProgramNo;
    }

    public void setProgramNo(int programNo) {
        m_ProgramNo = programNo;
    }

    public int getVersionNo() {
        return m_VersionNo;
    }

    public void setVersionNo(int versionNo) {
        m_VersionNo = versionNo;
    }

    public int getProcedure() {
        return m_Procedure;
    }

    public void setProcedure(int procedure) {
        m_Procedure = procedure;
    }

    public RPCOpaqueAuth getVerifier() {
        return m_Verifier;
    }

    /**
     * With both auths empty (flavor 0, null body), this writes eight words: the four numbers, then
     * a flavor and a zero length for each auth, 32 bytes in all.
     */
    public void xdrEncode(XDROutputStream out) {
        out.putInt(m_RpcVersion);
        out.putInt(m_ProgramNo);
        out.putInt(m_VersionNo);
        out.putInt(m_Procedure);
        m_Credential.xdrEncode(out);
        m_Verifier.xdrEncode(out);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError {
        m_RpcVersion = in.getInt();
        m_ProgramNo = in.getInt();
        m_VersionNo = in.getInt();
        m_Procedure = in.getInt();
        m_Credential.xdrDecode(in);
        m_Verifier.xdrDecode(in);
    }
}
