/*
 * The database's storage as a raw-device file gives it: name=path lines, the control files among
 * them (names starting with "control").
 */
package oracle.sysman.assistants.dbca.backend;

import java.util.Map;
import java.util.TreeMap;

public class StorageAttributes
{
  private final Map<String, String> m_rawDevices = new TreeMap<String, String>();

  public void setRawDevices(Map<String, String> rawDevices)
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
    for (Map.Entry<String, String> device : m_rawDevices.entrySet())
    {
      if (device.getKey().startsWith("control"))
      {
        files.append(files.length() == 0 ? "" : ", ").append(device.getValue());
      }
    }
    return files.toString();
  }
}
