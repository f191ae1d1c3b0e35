/*
 * Wraps the controller descriptors in a versioned record: a length word placed by prepareLength
 * and filled by setLength, then a count and each descriptor. Decoding bounds all reads by that
 * length and skips any bytes it does not read.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/** Versioned record answering discovery: the controllers reachable through the agent. */
public class DiscoveryResponse implements XDRType, SYMbolAPIConstants
{
    private ControllerDescriptor[] controllers;

    public DiscoveryResponse()
    {
    }

    public DiscoveryResponse(ControllerDescriptor[] controllers)
    {
        this.controllers = controllers;
    }

    public ControllerDescriptor[] getControllers()
    {
        return controllers;
    }

    public void xdrEncode(XDROutputStream out) throws RPCError
    {
        int length = out.prepareLength();
        // A null array is sent as count 0, so it decodes as an empty array, not null.
        int count = controllers == null ? 0 : controllers.length;
        out.putInt(count);
        for (int i = 0; i < count; i++)
        {
            controllers[i].xdrEncode(out);
        }
        out.setLength(length);
    }

    public void xdrDecode(XDRInputStream in) throws RPCError
    {
        int end = in.getInt() + in.getPosition();
        // With a zero length no count is read, and controllers keeps its value, which is null for
        // a new object.
        if (in.getPosition() < end)
        {
            int count = in.getInt();
            // each descriptor takes at least its length word
            if (count < 0 || count > (end - in.getPosition()) / 4)
            {
                throw new RPCError("Invalid array length: " + count);
            }
            controllers = new ControllerDescriptor[count];
            for (int i = 0; i < count; i++)
            {
                controllers[i] = new ControllerDescriptor();
                controllers[i].xdrDecode(in);
            }
        }
        in.skip(end - in.getPosition());
    }
}
