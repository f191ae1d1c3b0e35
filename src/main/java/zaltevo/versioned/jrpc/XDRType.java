package zaltevo.versioned.jrpc;

/** A type that encodes itself to, and decodes itself from, XDR (RFC 4506). */

public interface XDRType {
    void xdrEncode(XDROutputStream out) throws RPCError;

    void xdrDecode(XDRInputStream in) throws RPCError;
}
