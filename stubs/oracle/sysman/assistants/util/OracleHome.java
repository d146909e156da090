/*
 * Stand-in for the assistants' view of an Oracle home folder.
 */
package oracle.sysman.assistants.util;

import java.io.File;

public class OracleHome
{
  private final String m_path;

  public OracleHome(String path)
  {
    m_path = path;
  }

  /** Makes the home's working folders, dbs and log, ready for use. */
  public void initOptions()
  {
    new File(m_path, "dbs").mkdirs();
    new File(m_path, "log").mkdirs();
  }
}
