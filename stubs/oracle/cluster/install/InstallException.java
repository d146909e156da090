/*
 * Stand-in for the cluster software's exception of this name, which cannot be had here.
 */
package oracle.cluster.install;

public class InstallException extends Exception
{
  public InstallException(String message)
  {
    super(message);
  }
}
