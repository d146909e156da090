/*
 * The checks that the hosts run before an operation's steps. Each reports its own error through
 * the host's message handler and returns false.
 */
package oracle.sysman.assistants.dbca.backend;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Properties;

import oracle.sysman.assistants.util.hasi.HAUtils;

public class Verifier
{
  private final Host m_host;

  public Verifier(Host host)
  {
    m_host = host;
  }

  private boolean fail(String key, Object... values)
  {
    m_host.report(key, values);
    return false;
  }

  /** Every node is a member of the cluster whose daemons run. */
  public boolean checkDaemons(String[] nodes)
  {
    for (String node : nodes)
    {
      if (!HAUtils.getInstance().areDaemonsRunning(node))
      {
        return fail("NODE_DAEMONS_NOT_RUNNING", node);
      }
    }
    return true;
  }

  /** The path lies on one of the cluster's ACFS paths. */
  public boolean checkIfACFS(String path)
  {
    final String target = new File(path).getAbsolutePath() + File.separator;
    for (String acfs : HAUtils.getInstance().getACFSPaths())
    {
      if (target.startsWith(new File(acfs).getAbsolutePath() + File.separator))
      {
        return true;
      }
    }
    return fail("NOT_ON_ACFS", path);
  }

  /** The named server pool exists; true when none is named. */
  public boolean validateServerPools()
  {
    final String pool = m_host.getCommandLineArguments().m_serverPoolName;
    if (pool == null || Arrays.asList(HAUtils.getInstance().getServerPools()).contains(pool))
    {
      return true;
    }
    return fail("SERVER_POOL_NOT_FOUND", pool);
  }

  /** True when no raw-device file is given; else reads its name=path lines into the storage attributes. */
  public boolean processRawConfigFile()
  {
    final String file = m_host.getCommandLineArguments().m_rawConfigFile;
    if (file == null)
    {
      return true;
    }
    final Properties devices = new Properties();
    try (Reader reader = new FileReader(file))
    {
      devices.load(reader);
    }
    catch (IOException e)
    {
      return fail("RAW_CONFIG_FILE_UNREADABLE", file);
    }
    m_host.getStorageAtributes().setRawDevices(devices);
    return true;
  }

  /** For creation, the named template exists in the template folder and loads; true for other modes. */
  public boolean validateTemplate()
  {
    if (!m_host.isDBCreationMode())
    {
      return true;
    }
    final String name = m_host.getCommandLineArguments().m_templateName;
    try
    {
      m_host.getTemplateManager().loadTemplate(name);
      return true;
    }
    catch (IOException e)
    {
      return fail("TEMPLATE_NOT_FOUND", name, m_host.getTemplateManager().getDefaultTemplateLocation());
    }
  }

  /** Null, or why the SID can't be used: empty, bad characters, already in oratab or registered. */
  public String getSIDError(String sid)
  {
    String key = null;
    if (sid == null || sid.isEmpty())
    {
      key = "SID_EMPTY";
    }
    else if (!sid.matches("[A-Za-z][A-Za-z0-9_]*"))
    {
      key = "SID_INVALID";
    }
    else if (m_host.isSIDInOratab(sid) || HAUtils.getInstance().isSIDRegistered(sid))
    {
      key = "SID_IN_USE";
    }
    return (key == null) ? null
           : MessageFormat.format(BackendResource.getBackendResource().getMessageResource().getString(key), sid);
  }

  /** The user and password match the password file of the database that the service names. */
  public boolean validateCredentials(String user, String password, String role, String service, boolean report)
  {
    final String dbName = service.substring(service.lastIndexOf('/') + 1);
    final Properties passwords = new Properties();
    try (Reader reader = new FileReader(m_host.getDatabaseFile(dbName, ".pwd")))
    {
      passwords.load(reader);
    }
    catch (IOException e)
    {
      // no password file: no user can connect
    }
    if (Host.hashPassword(password).equals(passwords.getProperty(user.toLowerCase())))
    {
      return true;
    }
    return report ? fail("INVALID_CREDENTIALS", user, role, service) : false;
  }
}
