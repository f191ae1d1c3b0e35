package zaltevo.versioned.agent;

/** Describes a UTM LUN: its device name, token LBA and maximum I/O blocks. */

public class UTMDeviceDescriptor {
    String m_UTMDeviceName;
    int m_UTMTokenLBA;
    int m_MaxIOBlocks;

    public UTMDeviceDescriptor(String name, int tokenLBA, int maxIOBlocks) {
        m_UTMDeviceName = name;
        m_UTMTokenLBA = tokenLBA;
        m_MaxIOBlocks = maxIOBlocks;
    }

    public String getUTMDeviceName() {
        return m_UTMDeviceName;
    }

    public int getUTMTokenLBA() {
        return m_UTMTokenLBA;
    }
}
