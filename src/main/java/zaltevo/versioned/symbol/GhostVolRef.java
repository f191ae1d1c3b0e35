package zaltevo.versioned.symbol;

/** Ref token of a ghost volume. */
public class GhostVolRef extends SYMbolOpaque
{
}
