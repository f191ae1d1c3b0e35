package zaltevo.trace;

import java.io.PrintStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Debug trace to standard error. A line prints when its level is at or
 * below the level set by the system property <code>zaltevo.trace.level</code>
 * (default 0: nothing prints).
 */

public class Trace {
    static final int m_Level = Integer.getInteger("zaltevo.trace.level", 0);
    static final PrintStream m_Out = System.err;

    // held for one line, or from startGroup to endGroup
    static final ReentrantLock m_Lock = new ReentrantLock();

    public static boolean isTracing(int level) {
        return level <= m_Level;
    }

    public static void println(int level, String s) {
        if (isTracing(level)) {
            m_Lock.lock();
            try {
                m_Out.println(s);
            } finally {
                m_Lock.unlock();
            }
        }
    }

    public static void printf(int level, String format, Object... args) {
        if (isTracing(level)) {
            println(level, String.format(format, args));
        }
    }

    public static void printStackTrace(int level, Throwable t) {
        if (isTracing(level)) {
            m_Lock.lock();
            try {
                t.printStackTrace(m_Out);
            } finally {
                m_Lock.unlock();
            }
        }
    }

    /** Keeps the lines up to endGroup together. */
    public static void startGroup(int level) {
        if (isTracing(level)) {
            m_Lock.lock();
        }
    }

    public static void endGroup(int level) {
        if (isTracing(level)) {
            m_Lock.unlock();
        }
    }

    public static void printBuffer(int level, String title, byte[] buffer) {
        printBuffer(level, title, buffer, 0, buffer.length);
    }

    /** Hex dump, 16 bytes a line, each line starting with its offset. */
    public static void printBuffer(int level, String title, byte[] buffer,
            int offset, int length) {
        if (!isTracing(level)) {
            return;
        }
        StringBuilder sb = new StringBuilder(title);
        for (int i = 0; i < length; i++) {
            if (i % 16 == 0) {
                sb.append(String.format("%n%04x:", offset + i));
            }
            sb.append(String.format(" %02x", buffer[offset + i]));
        }
        println(level, sb.toString());
    }

    /** The bytes as hex digits. */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i]));
        }
        return sb.toString();
    }
}
