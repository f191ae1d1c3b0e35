package zaltevo.versioned.symbol;

/** Failure detail of a mirror with two secondaries; versioned record kept as its encoded bytes. */
public class DualMirrorSecondary extends SYMbolOpaque
{
}
