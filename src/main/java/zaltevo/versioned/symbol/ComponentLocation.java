package zaltevo.versioned.symbol;

/** Location of a component; versioned record kept as its encoded bytes. */
public class ComponentLocation extends SYMbolOpaque
{
}
