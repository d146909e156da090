/*
 * Stand-in for the cluster software's exception of this name, which cannot be had here.
 */
package oracle.cluster.common;

public class SoftwareModuleException extends Exception
{
  public SoftwareModuleException(String message)
  {
    super(message);
  }
}
