package zaltevo.versioned.symbol;

/** Failure detail of a USM database error; versioned record kept as its encoded bytes. */
public class UsmError extends SYMbolOpaque
{
}
