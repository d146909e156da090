/*
 * Starts the assistant on the Oracle home named by ORACLE_HOME: the silent host for -silent, the
 * progress-only host for -progressOnly, else the wizard; then runs the operation and exits with
 * its status.
 */
package oracle.sysman.assistants.dbca;

import oracle.sysman.assistants.dbca.backend.BackendResource;
import oracle.sysman.assistants.dbca.backend.CommandLineArguments;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.dbca.backend.SilentHost;
import oracle.sysman.assistants.dbca.ui.ProgressOnlyHost;
import oracle.sysman.assistants.dbca.ui.UIHost;

public class Dbca
{
  public static void main(String[] args)
  {
    final String oracleHome = System.getenv("ORACLE_HOME");
    final CommandLineArguments cmdArgs;
    try
    {
      if (oracleHome == null)
      {
        throw new IllegalArgumentException(BackendResource.getBackendResource().getMessageResource().getString("NO_ORACLE_HOME"));
      }
      cmdArgs = new CommandLineArguments(args);
    }
    catch (IllegalArgumentException e)
    {
      System.err.println(e.getMessage());
      System.exit(1);
      return;
    }
    final Host host;
    if (cmdArgs.m_silent)
    {
      host = new SilentHost(oracleHome, cmdArgs);
    }
    else if (cmdArgs.m_progressOnly)
    {
      host = new ProgressOnlyHost(oracleHome, cmdArgs);
    }
    else
    {
      host = new UIHost(oracleHome, cmdArgs);
    }
    host.initialize();
    host.run();
    System.exit(host.getExitStatus());
  }
}
