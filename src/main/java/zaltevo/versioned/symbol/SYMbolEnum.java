/*
 * Holds one int of a SYMbol enumeration and sends it as a single XDR int with no length word, so
 * subclasses such as ReturnCode only add a constructor. The no-argument constructor leaves the
 * value 0 until xdrDecode or setValue sets it.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/** Base of the SYMbol enumerations: an int value sent as one XDR int. */
public abstract class SYMbolEnum implements XDRType, SYMbolAPIConstants
{
    private int value;

    protected SYMbolEnum()
    {
    }

    protected SYMbolEnum(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        out.putInt(value);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        value = in.getInt();
    }
}
