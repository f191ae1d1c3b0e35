/*
 * Carries a controller's ref token as the bytes of one XDR variable opaque.
 */
package zaltevo.versioned.symbol;

/** Ref token of a controller. */
public class ControllerRef extends SYMbolOpaque
{
    public ControllerRef()
    {
    }

    public ControllerRef(byte[] refToken)
    {
        super(refToken);
    }

    public byte[] getRefToken()
    {
        return getBytes();
    }
}
