package zaltevo.versioned.symbol;

/** Failure detail of trays that lost redundancy; versioned record kept as its encoded bytes. */
public class TrayLostRedundancyFailure extends SYMbolOpaque
{
}
