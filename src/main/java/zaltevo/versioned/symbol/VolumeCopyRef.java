package zaltevo.versioned.symbol;

/** Ref token of a volume copy. */
public class VolumeCopyRef extends SYMbolOpaque
{
}
