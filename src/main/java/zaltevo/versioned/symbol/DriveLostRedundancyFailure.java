package zaltevo.versioned.symbol;

/** Failure detail of drives that lost redundancy; versioned record kept as its encoded bytes. */
public class DriveLostRedundancyFailure extends SYMbolOpaque
{
}
