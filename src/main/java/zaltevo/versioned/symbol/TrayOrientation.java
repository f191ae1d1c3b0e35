package zaltevo.versioned.symbol;

/** Orientation of a tray. */
public class TrayOrientation extends SYMbolEnum
{
}
