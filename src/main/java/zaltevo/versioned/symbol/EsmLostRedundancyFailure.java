package zaltevo.versioned.symbol;

/** Failure detail of ESMs that lost redundancy; versioned record kept as its encoded bytes. */
public class EsmLostRedundancyFailure extends SYMbolOpaque
{
}
