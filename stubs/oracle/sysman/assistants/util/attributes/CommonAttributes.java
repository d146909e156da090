/*
 * Stand-in for the assistants' common attributes: the Oracle home, the global database name and
 * the names derived from it (its first label is db_name and the unique name), the SYSDBA login, the
 * cluster attributes and whether server-pool creation is forced. initialize clears all but the home.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.assistants.util.OracleHome;

public class CommonAttributes
{
  public static final String FILE_SEPARATOR = File.separator;
  public String SYSDBA_USER_NAME;

  private final String m_oracleHome;
  private final OracleHome m_oracleHomeObject;
  private final Map<String, String> m_passwords = new HashMap<String, String>();
  private CommonOPSAttributes m_opsAttributes;
  private String m_gdbName;
  private boolean m_serverPoolCreationForced;

  public CommonAttributes(String oracleHome)
  {
    m_oracleHome = oracleHome;
    m_oracleHomeObject = new OracleHome(oracleHome);
    initialize();
  }

  public void initialize()
  {
    SYSDBA_USER_NAME = null;
    m_passwords.clear();
    m_opsAttributes = new CommonOPSAttributes();
    m_gdbName = null;
    m_serverPoolCreationForced = false;
  }

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public OracleHome getOracleHomeObject()
  {
    return m_oracleHomeObject;
  }

  public CommonOPSAttributes getOPSAttributes()
  {
    return m_opsAttributes;
  }

  public void setGDBName(String gdbName)
  {
    m_gdbName = gdbName;
  }

  public String getGlobalDBUniqueName()
  {
    return m_gdbName;
  }

  public String getDBName()
  {
    return (m_gdbName == null) ? null : m_gdbName.split("\\.", 2)[0];
  }

  public String getDBUniqueName()
  {
    return getDBName();
  }

  /** The part of the global name after its first label, or "" when there is none. */
  public String getDBDomain()
  {
    final int dot = m_gdbName.indexOf('.');
    return (dot < 0) ? "" : m_gdbName.substring(dot + 1);
  }

  public void setPassword(String user, String password)
  {
    m_passwords.put(user, password);
  }

  public void setServerPoolCreationForced(boolean forced)
  {
    m_serverPoolCreationForced = forced;
  }

  public boolean isServerPoolCreationForced()
  {
    return m_serverPoolCreationForced;
  }
}
