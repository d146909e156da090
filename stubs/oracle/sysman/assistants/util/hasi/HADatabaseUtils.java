/*
 * Stand-in for the cluster software's view of one registered database, read from the cluster
 * state of HAUtils: its instances and their nodes, and the default listener's connect string.
 */
package oracle.sysman.assistants.util.hasi;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

public class HADatabaseUtils
{
  private final String m_dbName;

  public HADatabaseUtils(String dbUniqueName) throws SoftwareModuleException
  {
    m_dbName = dbUniqueName;
    registration();
  }

  /** The cluster state, checking that the database is still registered. */
  private Properties registration() throws SoftwareModuleException
  {
    final Properties state = HAUtils.state();
    if (state.getProperty("db." + m_dbName + ".home") == null)
    {
      throw new SoftwareModuleException(MessageFormat.format(HAUtils.m_messages.getString("DB_NOT_REGISTERED"), m_dbName));
    }
    return state;
  }

  /** The database's instances and their nodes, in instance order. */
  public Map<String, String> getInstances() throws SoftwareModuleException
  {
    final String prefix = "db." + m_dbName + ".instance.";
    final Properties state = registration();
    final Map<String, String> instances = new TreeMap<String, String>();
    for (String key : state.stringPropertyNames())
    {
      if (key.startsWith(prefix))
      {
        instances.put(key.substring(prefix.length()), state.getProperty(key));
      }
    }
    return instances;
  }

  /** The instance on this machine's node, or null. */
  public String getLocalInstanceName() throws SoftwareModuleException
  {
    final String localNode = HAUtils.getInstance().getLocalNode();
    for (Map.Entry<String, String> instance : getInstances().entrySet())
    {
      if (instance.getValue().equals(localNode))
      {
        return instance.getKey();
      }
    }
    return null;
  }

  public String getNode(String instanceName) throws SoftwareModuleException, NotExistsException, NodeException
  {
    final String node = getInstances().get(instanceName);
    if (node == null)
    {
      throw new NotExistsException(MessageFormat.format(HAUtils.m_messages.getString("INSTANCE_NOT_REGISTERED"), instanceName, m_dbName));
    }
    if (!Arrays.asList(HAUtils.getInstance().getNodeNames()).contains(node))
    {
      throw new NodeException(MessageFormat.format(HAUtils.m_messages.getString("NODE_UNKNOWN"), node));
    }
    return node;
  }

  /** host:port/service of the default listener on this machine's node (its VIP when asked), or null without a listener. */
  public String getDefaultListenerConnectString(boolean useVIP)
  {
    final Properties state = HAUtils.state();
    final String port = state.getProperty("listener.port");
    final String node = state.getProperty("local.node");
    if (port == null || node == null)
    {
      return null;
    }
    final String host = useVIP ? state.getProperty("node." + node + ".vip", node) : node;
    return host + ":" + port + "/" + m_dbName;
  }

  public void addInstance(String instanceName, String node) throws InstallException, IOException
  {
    final Properties state = HAUtils.load();
    state.setProperty("db." + m_dbName + ".instance." + instanceName, node);
    HAUtils.save(state);
  }

  public void removeInstance(String instanceName) throws InstallException, IOException
  {
    final Properties state = HAUtils.load();
    state.remove("db." + m_dbName + ".instance." + instanceName);
    HAUtils.save(state);
  }
}
