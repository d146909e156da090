/*
 * The database's storage as a raw-device file gives it: name=path lines, the control files among
 * them (names starting with "control").
 */
package oracle.sysman.assistants.dbca.backend;

import java.util.Properties;
import java.util.TreeSet;

public class StorageAttributes
{
  private final Properties m_rawDevices = new Properties();

  public void setRawDevices(Properties rawDevices)
  {
    m_rawDevices.putAll(rawDevices);
  }

  public boolean hasRawDevices()
  {
    return !m_rawDevices.isEmpty();
  }

  /** The control files' paths, in name order, comma-separated. */
  public String getControlFiles()
  {
    final StringBuilder files = new StringBuilder();
    for (String name : new TreeSet<String>(m_rawDevices.stringPropertyNames()))
    {
      if (name.startsWith("control"))
      {
        files.append(files.length() == 0 ? "" : ", ").append(m_rawDevices.getProperty(name));
      }
    }
    return files.toString();
  }
}
