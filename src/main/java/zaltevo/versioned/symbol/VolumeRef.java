package zaltevo.versioned.symbol;

/** Ref token of a volume. */
public class VolumeRef extends SYMbolOpaque
{
}
