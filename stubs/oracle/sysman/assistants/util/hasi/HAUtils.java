/*
 * Stand-in for the cluster software's HA queries (clusterware and single-machine restart), which
 * cannot be had here. Every answer comes from a properties file named by -Dcluster.state (its keys
 * are in the README), read on each use and written when registrations change; without the setting,
 * or without the file, there is no cluster and no HA software.
 */
package oracle.sysman.assistants.util.hasi;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.trace.Trace;

public class HAUtils
{
  private static final HAUtils m_instance = new HAUtils();
  static final ResourceBundle m_messages = ResourceBundle.getBundle("oracle.sysman.assistants.util.hasi.HAMessages");

  public static HAUtils getInstance()
  {
    return m_instance;
  }

  static Properties load() throws InstallException
  {
    final Properties state = new Properties();
    final String file = System.getProperty("cluster.state");
    if (file != null && new File(file).exists())
    {
      try (Reader reader = new FileReader(file))
      {
        state.load(reader);
      }
      catch (IOException e)
      {
        throw new InstallException(MessageFormat.format(m_messages.getString("STATE_UNREADABLE"), file));
      }
    }
    return state;
  }

  /** The state for queries that can't fail: none when the file can't be read. */
  static Properties state()
  {
    try
    {
      return load();
    }
    catch (InstallException e)
    {
      Trace.out(e);
      return new Properties();
    }
  }

  static void save(Properties state) throws IOException
  {
    try (Writer writer = new FileWriter(System.getProperty("cluster.state")))
    {
      state.store(writer, "cluster state");
    }
  }

  static String[] list(String value)
  {
    return (value == null || value.isEmpty()) ? new String[0] : value.split(",");
  }

  private boolean isSet(String key) throws InstallException
  {
    return Boolean.parseBoolean(load().getProperty(key));
  }

  public boolean isCluster() throws InstallException
  {
    return isSet("cluster");
  }

  public boolean isLocalOnly() throws InstallException
  {
    return !isCluster();
  }

  public boolean isCRSRunning() throws InstallException
  {
    return isCluster() && isHASRunning();
  }

  public boolean isHASConfigured() throws InstallException
  {
    return isSet("ha.configured");
  }

  public boolean isHASRunning() throws InstallException
  {
    return isSet("ha.running");
  }

  public boolean isDefaultListenerRunningFromCRSHome() throws InstallException
  {
    final Properties state = load();
    final String gridHome = state.getProperty("grid.home");
    return (gridHome != null) && gridHome.equals(state.getProperty("listener.home"));
  }

  public String getOracleRestartEnabledHome() throws InstallException
  {
    return load().getProperty("grid.home");
  }

  public String getCRSVersion()
  {
    return state().getProperty("version");
  }

  /** The databases registered with the given home. */
  public String[] getSIDatabases(String oracleHome)
  {
    final List<String> databases = new ArrayList<String>();
    final Properties state = state();
    for (String key : state.stringPropertyNames())
    {
      if (key.matches("db\\.[^.]+\\.home") && state.getProperty(key).equals(oracleHome))
      {
        databases.add(key.split("\\.")[1]);
      }
    }
    return databases.toArray(new String[0]);
  }

  /** Whether a database or an instance of this name is registered. */
  public boolean isSIDRegistered(String sid)
  {
    for (String key : state().stringPropertyNames())
    {
      if (key.equals("db." + sid + ".home") || key.matches("db\\.[^.]+\\.instance\\." + sid))
      {
        return true;
      }
    }
    return false;
  }

  public String[] getNodeNames()
  {
    return list(state().getProperty("nodes"));
  }

  public String getLocalNode()
  {
    return state().getProperty("local.node");
  }

  /** Whether the node is a member of the cluster whose daemons run. */
  public boolean areDaemonsRunning(String node)
  {
    final Properties state = state();
    return Arrays.asList(list(state.getProperty("nodes"))).contains(node)
           && "up".equals(state.getProperty("node." + node + ".daemons"));
  }

  public String getNodeVIP(String node)
  {
    return state().getProperty("node." + node + ".vip");
  }

  /** The node's memory in megabytes, 0 when unknown. */
  public long getNodeMemory(String node)
  {
    return Long.parseLong(state().getProperty("node." + node + ".memory", "0"));
  }

  public String[] getACFSPaths()
  {
    return list(state().getProperty("acfs"));
  }

  public String[] getServerPools()
  {
    return list(state().getProperty("serverpools"));
  }

  /** Registers the database with its home and, when one is named, its server pool, creating the pool if needed. */
  public void registerDatabase(String dbName, String oracleHome, String serverPool) throws InstallException, IOException
  {
    final Properties state = load();
    state.setProperty("db." + dbName + ".home", oracleHome);
    if (serverPool != null)
    {
      state.setProperty("db." + dbName + ".serverpool", serverPool);
      if (!Arrays.asList(list(state.getProperty("serverpools"))).contains(serverPool))
      {
        final String pools = state.getProperty("serverpools", "");
        state.setProperty("serverpools", pools.isEmpty() ? serverPool : pools + "," + serverPool);
      }
    }
    save(state);
  }

  public void unregisterDatabase(String dbName) throws InstallException, IOException
  {
    final Properties state = load();
    state.keySet().removeIf(key -> key.toString().startsWith("db." + dbName + "."));
    save(state);
  }
}
