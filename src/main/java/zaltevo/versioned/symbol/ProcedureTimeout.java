package zaltevo.versioned.symbol;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Seconds a UTM transaction may take per SYMbol procedure, from ProcedureTimeout.properties. */
public class ProcedureTimeout
{
    private final Properties settings = new Properties();

    public ProcedureTimeout()
    {
        try (InputStream in = ProcedureTimeout.class.getResourceAsStream("ProcedureTimeout.properties"))
        {
            settings.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The procedure's own timeout, or the default. */
    public int getProcTimeout(int procedure)
    {
        // A procedure with no entry of its own falls back to the "default" key. If neither key
        // exists, trim() throws NullPointerException, and a value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(settings.getProperty(Integer.toString(procedure),
                settings.getProperty("default")).trim());
    }
}
