/*
 * Encodes a list of tray refs as a count word, then each ref in turn, with a null array sent as
 * count 0. Decoding sizes the array from the count word and decodes one TrayRef for each slot, so
 * the stream must hold that many refs or a read throws RPCError.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/** Counted array of tray ref tokens. */
public class TrayRefList implements XDRType, SYMbolAPIConstants
{
    private TrayRef[] trayRefs;

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        int count = trayRefs == null ? 0 : trayRefs.length;
        out.putInt(count);
        for (int i = 0; i < count; i++)
        {
            trayRefs[i].xdrEncode(out);
        }
    }

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        trayRefs = new TrayRef[in.getInt()];
        for (int i = 0; i < trayRefs.length; i++)
        {
            trayRefs[i] = new TrayRef();
            trayRefs[i].xdrDecode(in);
        }
    }
}
