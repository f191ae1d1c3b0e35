/*
 * Encodes a controller descriptor as a versioned record: a length word, then the ref token and the
 * array identifier opaques, with the length filled in afterwards. Decoding reads only the fields
 * that start inside the declared length and skips any bytes left after them, so a record with
 * extra trailing fields still decodes. A field that reads past the length makes the final skip
 * negative, and skip then throws RPCError.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/** Versioned record naming a controller: its ref token and its storage array's identifier. */
public class ControllerDescriptor implements XDRType, SYMbolAPIConstants
{
    private ControllerRef controllerRef = new ControllerRef();
    private SAIdentifier saId = new SAIdentifier();

    public ControllerDescriptor()
    {
    }

    public ControllerDescriptor(ControllerRef controllerRef, SAIdentifier saId)
    {
        this.controllerRef = controllerRef;
        this.saId = saId;
    }

    public ControllerRef getControllerRef()
    {
        return controllerRef;
    }

    public SAIdentifier getSaId()
    {
        return saId;
    }

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        int length = out.prepareLength();
        controllerRef.xdrEncode(out);
        saId.xdrEncode(out);
        out.setLength(length);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        int end = in.getInt() + in.getPosition();
        if (in.getPosition() < end)
        {
            controllerRef.xdrDecode(in);
        }
        if (in.getPosition() < end)
        {
            saId.xdrDecode(in);
        }
        in.skip(end - in.getPosition());
    }
}
