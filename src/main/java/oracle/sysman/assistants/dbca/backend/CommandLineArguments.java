/*
 * The assistant's command line: the host to run (-silent, -progressOnly, else the wizard), the
 * operation, which sets the host mode, and one option a value that the hosts read.
 */
package oracle.sysman.assistants.dbca.backend;

import java.text.MessageFormat;

public class CommandLineArguments
{
  public boolean m_silent;
  public boolean m_progressOnly;
  /**
   * Holds the last operation flag given, because each flag overwrites it: 1 for create, 256 for
   * configure, 8192 for delete, 4096 for add instance and 2048 for delete instance. It stays 0
   * when the command line names no operation. Host tests it as a bit mask.
   */
  public int m_mode;
  public String m_gdbname;
  public String m_templateName;
  public String m_sysPassword;
  public String m_datafileDest;
  public String m_recoveryAreaDest;
  /**
   * Filled by splitting the value on commas, so "n1,n2" becomes {"n1","n2"}. It stays null when
   * -nodeinfo is absent, and Host checks for that null.
   */
  public String[] m_nodeinfo;
  public String m_sysDBAUserName;
  public String m_sysDBAPassword;
  public String m_instanceName;
  public String m_initParams;
  public String m_rawConfigFile;
  public String m_serverPoolName;
  public boolean m_forceServerPoolCreation;
  private boolean m_logToStdOut;
  private boolean m_showPasswordDialog;
  /**
   * Starts true, and only -noCompletionDialog clears it.
   */
  private boolean m_showCompletionDialog = true;

  /**
   * @throws IllegalArgumentException for an unknown option or an option without its value
   */
  public CommandLineArguments(String[] args)
  {
    // A flag uses one argument. Any other option also takes the argument after it as its value.
    // When an option repeats, its last value wins.
    for (int i = 0; i < args.length; i++)
    {
      final String option = args[i];
      switch (option)
      {
        case "-silent": m_silent = true; continue;
        case "-progressOnly": m_progressOnly = true; continue;
        case "-createDatabase": m_mode = 1; continue;
        case "-configureDatabase": m_mode = 256; continue;
        case "-deleteDatabase": m_mode = 8192; continue;
        case "-addInstance": m_mode = 4096; continue;
        case "-deleteInstance": m_mode = 2048; continue;
        case "-createServerPool": m_forceServerPoolCreation = true; continue;
        case "-logToStdOut": m_logToStdOut = true; continue;
        case "-showPasswordDialog": m_showPasswordDialog = true; continue;
        case "-noCompletionDialog": m_showCompletionDialog = false; continue;
        // Flags use continue, so they skip the value handling below. Only non-flag options break
        // out of the switch to reach it.
        default: break;
      }
      // A non-flag option given as the last argument has no value. An unknown word in that
      // position gets the same INVALID_ARGUMENT error.
      if (i + 1 == args.length)
      {
        throw invalid(option);
      }
      // The pre-increment uses up the value, so the loop's own i++ moves past it. For example,
      // with {"-gdbName","orcl","-silent"}, i goes 0→1 here and the next pass reads "-silent" at
      // 2.
      final String value = args[++i];
      switch (option)
      {
        case "-gdbName": m_gdbname = value; break;
        case "-templateName": m_templateName = value; break;
        case "-sysPassword": m_sysPassword = value; break;
        case "-datafileDestination": m_datafileDest = value; break;
        case "-recoveryAreaDestination": m_recoveryAreaDest = value; break;
        case "-nodeinfo": m_nodeinfo = value.split(","); break;
        case "-sysDBAUserName": m_sysDBAUserName = value; break;
        case "-sysDBAPassword": m_sysDBAPassword = value; break;
        case "-instanceName": m_instanceName = value; break;
        case "-initParams": m_initParams = value; break;
        case "-rawConfigFile": m_rawConfigFile = value; break;
        case "-serverPoolName": m_serverPoolName = value; break;
        // An unrecognised option that is followed by another word also lands here, after that word
        // has already been taken as its value.
        default: throw invalid(option);
      }
    }
  }

  private static IllegalArgumentException invalid(String option)
  {
    // The option text fills placeholder {0} of the INVALID_ARGUMENT message.
    return new IllegalArgumentException(MessageFormat.format(
      BackendResource.getBackendResource().getMessageResource().getString("INVALID_ARGUMENT"), option));
  }

  public String[] getNodeinfo()
  {
    return m_nodeinfo;
  }

  public boolean getLogToStdOut()
  {
    return m_logToStdOut;
  }

  public boolean showPasswordDialog()
  {
    return m_showPasswordDialog;
  }

  public boolean showCompletionDialog()
  {
    return m_showCompletionDialog;
  }
}
