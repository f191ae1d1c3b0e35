package zaltevo.versioned.symbol;

/** Ref token of a tray. */
public class TrayRef extends SYMbolOpaque
{
}
