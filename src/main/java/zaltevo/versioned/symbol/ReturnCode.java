package zaltevo.versioned.symbol;

/** Result of a SYMbol procedure (1 = OK, 4 = invalid controller). */
public class ReturnCode extends SYMbolEnum
{
    public ReturnCode(int value)
    {
        super(value);
    }
}
