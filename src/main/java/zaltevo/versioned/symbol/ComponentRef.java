package zaltevo.versioned.symbol;

/** Ref token of a tray component (fan, power supply, ESM, battery, minihub...). */
public class ComponentRef extends SYMbolOpaque
{
}
