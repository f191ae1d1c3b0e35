package zaltevo.versioned.symbol;

/** Tray and slot of a component location; versioned record kept as its encoded bytes. */
public class TraySlot extends SYMbolOpaque
{
}
