package zaltevo.versioned.symbol;

/** A premium feature (failure detail of a feature out of compliance); versioned record kept as its encoded bytes. */
public class PremiumFeature extends SYMbolOpaque
{
}
