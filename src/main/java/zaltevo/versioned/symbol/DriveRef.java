package zaltevo.versioned.symbol;

/** Ref token of a drive. */
public class DriveRef extends SYMbolOpaque
{
}
