/*
 * Stand-in for the cluster software's exception of this name, which cannot be had here.
 */
package oracle.ops.mgmt.nodeapps;

public class NodeException extends Exception
{
  public NodeException(String message)
  {
    super(message);
  }
}
