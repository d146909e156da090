/*
 * Memory checks for cluster instances.
 */
package oracle.sysman.assistants.dbca.backend;

import oracle.sysman.assistants.util.hasi.HAUtils;

public class MemoryCalculator
{
  /**
   * Whether each node has at least memTarget megabytes; the first that has less is reported
   * through the host's message handler.
   */
  public static boolean checkUnifiedMemoryAvailableOPS(String[] nodes, long memTarget, Host host)
  {
    for (String node : nodes)
    {
      final long memory = HAUtils.getInstance().getNodeMemory(node);
      if (memory < memTarget)
      {
        host.report("NODE_MEMORY_INSUFFICIENT", node, String.valueOf(memory), String.valueOf(memTarget));
        return false;
      }
    }
    return true;
  }
}
