package zaltevo.versioned.symbol;

/** Failure detail of a mirror with two primaries; versioned record kept as its encoded bytes. */
public class DualMirrorPrimary extends SYMbolOpaque
{
}
