package zaltevo.versioned.symbol;

/** Failure detail of a volume off its preferred path; versioned record kept as its encoded bytes. */
public class NotOnPreferredPath extends SYMbolOpaque
{
}
