package zaltevo.versioned.symbol;

/** Ref token of a legacy volume. */
public class LegacyVolRef extends SYMbolOpaque
{
}
