package zaltevo.versioned.symbol;

/** Failure detail of a full repository; versioned record kept as its encoded bytes. */
public class FullRepository extends SYMbolOpaque
{
}
