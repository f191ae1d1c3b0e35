package zaltevo.versioned.symbol;

/** Type of a tray. */
public class TrayType extends SYMbolEnum
{
}
