package zaltevo.versioned.symbol;

/** Location of a minihub; versioned record kept as its encoded bytes. */
public class MinihubLocation extends SYMbolOpaque
{
}
