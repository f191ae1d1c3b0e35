package zaltevo.versioned.symbol;

/** Marker interface implemented by every SYMbol API type. */
public interface SYMbolAPIConstants
{
}
