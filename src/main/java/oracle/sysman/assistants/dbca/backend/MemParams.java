/*
 * The memory split of an instance, in bytes; -1 when a part is not known.
 */
package oracle.sysman.assistants.dbca.backend;

public class MemParams
{
  public long sga;
  public long pga;
}
