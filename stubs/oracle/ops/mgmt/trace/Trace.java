/*
 * Stand-in for the cluster software's tracing: out writes to standard error only when tracing is
 * switched on with -Dtrace=true; traceToStdOut always prints.
 */
package oracle.ops.mgmt.trace;

public class Trace
{
  private static final boolean m_enabled = Boolean.getBoolean("trace");

  public static void out(String message)
  {
    if (m_enabled)
    {
      System.err.println(message);
    }
  }

  public static void out(Throwable t)
  {
    if (m_enabled)
    {
      t.printStackTrace();
    }
  }

  public static void traceToStdOut(String message)
  {
    System.out.print(message);
    System.out.flush();
  }
}
