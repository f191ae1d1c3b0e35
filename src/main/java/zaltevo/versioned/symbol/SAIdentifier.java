package zaltevo.versioned.symbol;

/** World wide name identifying a storage array. */
public class SAIdentifier extends SYMbolOpaque
{
    public SAIdentifier()
    {
    }

    public SAIdentifier(byte[] worldWideName)
    {
        super(worldWideName);
    }

    public byte[] getWorldWideName()
    {
        return getBytes();
    }
}
