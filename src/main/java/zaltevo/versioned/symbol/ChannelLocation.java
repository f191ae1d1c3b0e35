package zaltevo.versioned.symbol;

/** Location of a host channel; versioned record kept as its encoded bytes. */
public class ChannelLocation extends SYMbolOpaque
{
}
