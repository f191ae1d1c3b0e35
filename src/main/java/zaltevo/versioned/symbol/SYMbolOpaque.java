package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Base of the SYMbol types sent as one XDR variable opaque: ref tokens,
 * identifiers, and versioned records whose body is kept as its encoded bytes
 * (a length word then the body is exactly a variable opaque, so what is
 * decoded encodes again unchanged).
 */
public abstract class SYMbolOpaque implements XDRType, SYMbolAPIConstants
{
    private byte[] bytes;

    protected SYMbolOpaque()
    {
    }

    protected SYMbolOpaque(byte[] bytes)
    {
        this.bytes = bytes;
    }

    protected byte[] getBytes()
    {
        return bytes;
    }

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        out.putVariableOpaque(bytes);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        bytes = in.getVariableOpaque();
    }
}
