/*
 * Stand-in for the assistants' cluster attributes: the nodes and instances of the database, the
 * local node and instance, and the node and instance that an instance operation modifies.
 */
package oracle.sysman.assistants.util.attributes;

public class CommonOPSAttributes
{
  private String[] m_nodeNames;
  private String[] m_instanceNames;
  private String m_localNodeName;
  private String m_localInstanceName;
  private String m_modifiedNodeName;
  private String m_modifiedInstanceName;

  public String[] getNodeNames()
  {
    return m_nodeNames;
  }

  public void setNodeNames(String[] nodeNames)
  {
    m_nodeNames = nodeNames;
  }

  public String[] getInstanceNames()
  {
    return m_instanceNames;
  }

  public void setInstanceNames(String[] instanceNames)
  {
    m_instanceNames = instanceNames;
  }

  public String getLocalNodeName()
  {
    return m_localNodeName;
  }

  public void setLocalNodeName(String localNodeName)
  {
    m_localNodeName = localNodeName;
  }

  public String getLocalInstanceName()
  {
    return m_localInstanceName;
  }

  public void setLocalInstanceName(String localInstanceName)
  {
    m_localInstanceName = localInstanceName;
  }

  public String getModifiedNodeName()
  {
    return m_modifiedNodeName;
  }

  public void setModifiedNodeName(String modifiedNodeName)
  {
    m_modifiedNodeName = modifiedNodeName;
  }

  public String getModifiedInstanceName()
  {
    return m_modifiedInstanceName;
  }

  public void setModifiedInstanceName(String modifiedInstanceName)
  {
    m_modifiedInstanceName = modifiedInstanceName;
  }
}
