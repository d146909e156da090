/*
 * Runs the assistant's operations without the wizard: it picks a message handler that writes to
 * standard output or to a unique temporary log file, checks the requested operation, and then runs
 * its steps. The class passes itself to executeSteps as the step progressor, so step names and
 * percentages come back through progressToNextStep, progress and endProgressor and are printed as
 * text. Every failed check sets exit status 1 and returns before any step runs. cleanup must come
 * last: it renames the temporary log after the database, prints where the log is, and ends the JVM
 * with the exit status.
 */
package oracle.sysman.assistants.dbca.backend;

import java.awt.Frame;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.install.InstallException;
import oracle.cluster.util.NotExistsException;
import oracle.ewt.graphics.ImageUtils;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbca.ui.CompletionDialog;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.SilentMessageHandler;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.hasi.HADatabaseUtils;
import oracle.sysman.assistants.util.hasi.HAUtils;
import oracle.sysman.assistants.util.step.StepProgressor;

/**
 * Host subclass that also acts as its own StepProgressor, so one object holds both the validation
 * logic and the text progress counters.
 */
public class SilentHost extends Host implements StepProgressor
{

  /**
   * Constructor.
   *
   * @param oracleHome
   * @param cmdArgs
   */
  public SilentHost(String oracleHome, final CommandLineArguments cmdArgs)
  {
    super(oracleHome,cmdArgs);

    // Gives the object a handler before initialize runs; this is the same handler the
    // standard-output branch of initialize installs.
    m_messageHandler = new SilentMessageHandler(null);
  }

  public void initialize()
  {
    final OsUtils utils = OsUtilsBase.getOsUtils();

    // Logging to standard output clears the log file name, so cleanup later skips both the rename
    // and the log-location message.
    if (m_cmdArgs.getLogToStdOut())
    {
      m_messageHandler = new SilentMessageHandler(null);
      m_tempLogFile = null;
      Trace.out("SilentHost-> initialize: Log to StdOut");
    }
    else
    {
      // Relies on the static field still holding the bare default name, and turns it into a unique
      // path inside the logging folder; cleanup later reads that path.
      m_tempLogFile = utils.getUniqueFileName(getLoggingFolder() + this.m_commonAttr.FILE_SEPARATOR + m_tempLogFile);
      Trace.out("SilentHost-> initialize: m_tempLogFile = " + m_tempLogFile);
      m_messageHandler = new SilentMessageHandler(m_tempLogFile);
    }

    m_commonAttr.getOracleHomeObject().initOptions();
  }

  /**
   * Validates the requested operation in silent mode and, if it is valid, runs its steps.
   */
  protected void performOperation()
  {
    // Message texts for the errors and warnings reported below; string resources come from a
    // separate bundle.
    final ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

    if (isOPS())
    {
      final ResourceBundle sbundle = BackendResource.getBackendResource().getStringResource();

      if (isDBCreationMode())
      {
        super.createOPSConfiguration();

        if (! super.validateVIPs(sbundle.getString("CREATION_PROGRESS_MESSAGE")))
        {
          setExitStatus(1);
          return;
        }

        // Node names from the command line take precedence; the cluster attributes are the
        // fallback when none were given.
        String [] nodeList = m_cmdArgs.getNodeinfo();

        if (nodeList == null)
        {
          CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
          nodeList = opsAttrib.getNodeNames();
        }

        Trace.out("NodeList length = " + nodeList.length);

        if (! super.getVerifier().checkDaemons(nodeList))
        {
          setExitStatus(1);
          return;
        }

        // verify that the datafile and recovery area destinations, if present, are on ACFS
        final CommandLineArguments args = getCommandLineArguments();

        // Each destination is checked for ACFS only when it was supplied; if it is absent, no
        // check is made for it.
        if ((args.m_datafileDest != null) && (!getVerifier().checkIfACFS(args.m_datafileDest)))
        {
          setExitStatus(1);
          return;
        }

        if ((args.m_recoveryAreaDest!=null) && (!getVerifier().checkIfACFS(args.m_recoveryAreaDest)))
        {
          setExitStatus(1);
          return;
        }

      }
      else if (isModeSet(4096) || isModeSet(2048))
      {
        Trace.out("SilentHost->performOperation: add/delete instance");

        final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
        // The database name is stored before getDatabaseSid, which reads the global unique name
        // from the same attributes.
        m_commonAttr.setGDBName(m_cmdArgs.m_gdbname);

        // get the sid.
        super.getDatabaseSid(m_commonAttr.getGlobalDBUniqueName() );

        // Credentials must be set before validate() runs; this branch runs validate itself, so the
        // general check near the end skips these modes.
        setCredUser(m_cmdArgs.m_sysDBAUserName);
        setCredPw(m_cmdArgs.m_sysDBAPassword);

        if (!super.validate())
        {
          // errors already reported, set the status & return.
          setExitStatus(1);
          return;
        }

        final String localInstanceName = opsAttrib.getLocalInstanceName();
        Trace.out("localInstanceName = " + localInstanceName);

        HADatabaseUtils dbUtils = null;
        try
        {
          dbUtils = new HADatabaseUtils(m_commonAttr.getDBUniqueName());
        }
        catch (SoftwareModuleException e)
        {
          Trace.out(e);
          setExitStatus(1);
          return;
        }
        // Connect string for the default listener; a null result ends the operation, because the
        // credential check below needs a service.
        final String credService = dbUtils.getDefaultListenerConnectString(true);
        Trace.out("setting connect service " + credService);


        if (credService == null)
        {
          Trace.out("Cred service was null, operation failed.");
          setExitStatus(1);
          return;
        }

        super.setCredService(credService);

        // Copies the checked user and password into the common attributes so that later steps use
        // the same SYSDBA login.
        m_commonAttr.SYSDBA_USER_NAME = getCredUser();
        m_commonAttr.setPassword(getCredUser(), getCredPw() );

        // A blank or missing local instance name is an error; the message is filled with the
        // operation label, the database name and the local node name, in that order.
        if (localInstanceName == null || localInstanceName.trim().length() == 0)
        {
          final String [] args = new String[3];

          if (isModeSet(4096))
          {
            args[0] = sbundle.getString("ADD_INSTANCE_PROGRESS_MESSAGE");
          }
          else if (isModeSet(2048))
          {
            args[0] = sbundle.getString("DELETE_INSTANCE_MSG");
          }

          args[1] = m_commonAttr.getDBName();
          args[2] = opsAttrib.getLocalNodeName();
          getMessageHandler().showMessage(MessageFormat.format(msgBundle.getString("LOCAL_INSTANCE_NULL"), (Object[]) args) );
          setExitStatus(1);
          return;
        }

        // Only the 2048 path checks that the named instance can be deleted; isInstanceDeletable
        // reports its own error.
        if ((isModeSet(2048)) && ( !super.isInstanceDeletable(m_cmdArgs.m_instanceName) ))
        {
          // error already reported, set the status & return.
          setExitStatus(1);
          return;
        }

        // Make sure the connection is OK.
        final boolean bVerify = getVerifier().validateCredentials(getCredUser(),
                                                                  getCredPw(),
                                                                  "SYSDBA",
                                                                  getCredService(),
                                                                  true);

        if (! bVerify)
        {
          Trace.out("Could not make JDBC connection to the database.  Operation failed.");
          setExitStatus(1);
          return;
        }

        // Check that the daemons are running.
        if (isModeSet(4096))
        {
          // set the name of the node to be added
          opsAttrib.setModifiedNodeName(m_cmdArgs.m_nodeinfo[0]);

          if(!super.validateVIPs(sbundle.getString("ADD_INSTANCE_PROGRESS_MESSAGE") ))
          {
            Trace.out("VIPs could not be validated, aborting operation.");
            setExitStatus(1);
            return;
          }

          if (! super.getVerifier().checkDaemons(m_cmdArgs.m_nodeinfo))
          {
            Trace.out("Verifier.checkDaemons failed, aborting operation.");
            setExitStatus(1);
            return;
          }

          // Cluster configuration is built only after the VIP and daemon checks pass; the SID
          // check then reads the modified instance name from the cluster attributes.
          super.createOPSConfiguration();

          String sidError = getVerifier().getSIDError(opsAttrib.getModifiedInstanceName());
          if (sidError != null)
          {
            Trace.out("sidError=" + sidError);
            getMessageHandler().showMessage(sidError);
            setExitStatus(1);
            return;
          }
        }
        else if (isModeSet(2048))
        {
          // One-element list holding the node that runs the instance to delete; the three lookup
          // failures are all reported the same way and end with status 1.
          final String [] nodeList = new String[1];
          try
          {
            HADatabaseUtils hadbUtils = new HADatabaseUtils(getCommonAttributes().getDBUniqueName());
            nodeList[0] = hadbUtils.getNode(m_cmdArgs.m_instanceName);
          }
          catch (SoftwareModuleException sme)
          {
            Trace.out("Failed to retrieve node name for instance="+m_cmdArgs.m_instanceName);
            getMessageHandler().showMessage(sme.getMessage());
            setExitStatus(1);
            return;
          }
          catch (NotExistsException  ne)
          {
            Trace.out("Failed to retrieve node name for instance="+m_cmdArgs.m_instanceName);
            getMessageHandler().showMessage(ne.getMessage());
            setExitStatus(1);
            return;
          }
          catch (NodeException  ne)
          {
            Trace.out("Failed to retrieve node name for instance="+m_cmdArgs.m_instanceName);
            getMessageHandler().showMessage(ne.getMessage());
            setExitStatus(1);
            return;
          }

          if (! super.getVerifier().checkDaemons(nodeList))
          {
            Trace.out("Verifier.checkDaemons failed, aborting operation.");
            setExitStatus(1);
            return;
          }

          opsAttrib.setModifiedNodeName(nodeList[0]);
          opsAttrib.setModifiedInstanceName(m_cmdArgs.m_instanceName);

          // Prepares instance management from the local instance, after the modified node and
          // instance names have been recorded.
          super.setUpForInstanceMgmt(opsAttrib.getLocalInstanceName());
        }

        Trace.out("The instance/node/local instance to be operated on = "
          + opsAttrib.getModifiedInstanceName() + "," + opsAttrib.getModifiedNodeName()
          + "," + opsAttrib.getLocalInstanceName());
      }
    }

    // DefaultListener validation in silent mode
    if (isDBCreationMode() && (isOPS() || isHARegistrationRequired())  )
    {
      Trace.out("Checking DefaultListener in CRS Home and serverpool creation");
      //HA: checks if Default listner running in CRSHome
      try
      {
        final HAUtils haUtils = HAUtils.getInstance();
        // When the default listener is not running from the CRS home, the warning names the Oracle
        // Restart home, and the operation stops with status 1.
        if (!haUtils.isDefaultListenerRunningFromCRSHome())
        {
            Trace.out("Default Listener is Not Running");
            String hasHome=null;
            try
            {

              hasHome = HAUtils.getInstance().getOracleRestartEnabledHome();
            }
            catch (InstallException ie)
            {
              Trace.out(ie.getMessage());
              Trace.out(ie);
              getMessageHandler().showMessage(ie.getMessage());
              setExitStatus(1);
              return;
            }

            String message = null;
            // the message takes the home name as a parameter
            Object[] values = new Object[1];
            values[0] = hasHome;
            final String msg = isOPS() ? msgBundle.getString("RAC_DEF_LISTENER_NOT_RUNNING_WARNING") :
                               msgBundle.getString("DEF_LISTENER_NOT_RUNNING_WARNING");
            message = MessageFormat.format(msg, values);

            getMessageHandler().showMessage(message, 1);
            setExitStatus(1);
            return;
        }
      }

      catch (Exception e)
      {
            Trace.out(e);
            getMessageHandler().showMessage(e.getMessage());
            setExitStatus(1);
            return;

      }
      Trace.out("Defult Listener check completed successfully");
      if (!m_commonAttr.isServerPoolCreationForced())
      {
        Trace.out("now cheking serverpool creation");
      }
      // Server pools are validated only when pool creation is not forced.
      if (!m_commonAttr.isServerPoolCreationForced() && !getVerifier().validateServerPools())
      {
        setExitStatus(1);
        return;
      }
    }

    if (isModeSet(4096))
    {
      final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
      super.setUpForAddInstanceMgmt();
      InitParamAttributes initParamAttrib = getInitParamAttributes();
      DBParameter param = initParamAttrib.getDBParameter("memory_target");
      // memory_target is divided by 1024*1024 to get megabytes; for example, 2147483648 gives
      // 2048, which is checked against the added node on Linux only.
      long memTarget = param.getLongValue()/(1024*1024);
      Trace.out("Memory Target value of existing instance(s) "+memTarget);
      String [] nodes = {opsAttrib.getModifiedNodeName()};

      if(OsUtilsBase.isLinux())
      {
        final boolean ret = MemoryCalculator.checkUnifiedMemoryAvailableOPS(nodes, memTarget, this);
        if(!ret)
        {
          setExitStatus(1);
          return;
        }
      }
    }
    if (isDBCreationMode() || isModeSet(4096))
    {
      // check if raw config file is valid
      boolean bValid = getVerifier().processRawConfigFile();
      Trace.out("processRawConfigFile=" + bValid);

      if (!bValid)
      {
        setExitStatus(1);
        return;
      }

      if (bValid && useRawDevices() && isDBCreationMode())
      {
        // set the control files from the storage attributes
        final InitParamAttributes initAttr = super.getInitParamAttributes();
        final DBParameter param = initAttr.getDBParameter("control_files");
        param.setValue(super.getStorageAtributes().getControlFiles(), true);
      }

      bValid = getVerifier().validateTemplate();
      Trace.out("validateTemplate=" + bValid);

      if (!bValid)
      {
        setExitStatus(1);
        return;
      }
    }
    // Both instance modes already passed validate() in their branch above, so it is not repeated.
    if (isModeSet(4096) || isModeSet(2048))
    {
      // We would've already run validate for these modes if we got here
    }
    else if (!validate())
    {
      // failed basic validation -- exit with an error.
      setExitStatus(1);
      return;
    }

    // Steps report back through this object's StepProgressor methods.
    executeSteps(this);
  }

  /**
   * Moves the temporary logfile to a logfile named after the database, reports its location and exits.
   */
  public void cleanup()
  {
    // The parent cleanup runs first, before the log file is renamed and the JVM exits.
    super.cleanup();

    final OsUtils utils = OsUtilsBase.getOsUtils();

    // rename the temporary logfile to a real logfile
    final String dbname = m_commonAttr.getDBName();

    // The log is renamed only when a database name is known. If the copy fails, the temporary file
    // stays in place and its path is the one reported.
    if ((dbname != null) && (!dbname.equals("")))
    {
      final String logfile = utils.getUniqueFileName(getLoggingFolder() + this.m_commonAttr.FILE_SEPARATOR +
                                               dbname + ".log");
      if ((m_tempLogFile != null) && (utils.copyFile(m_tempLogFile, logfile)))
      {
        utils.deleteFile(m_tempLogFile);
        m_tempLogFile = logfile;
      }
    }

    if (m_tempLogFile != null)
    {
      final ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
      final String [] values = new String[1];
      values[0] = m_tempLogFile;
      Trace.traceToStdOut(MessageFormat.format(rbundle.getString("SILENT_LOG_FILE"), (Object[]) values) + "\n");
    }
    // Ends the JVM, so nothing after cleanup runs; the status is 1 if any check above failed.
    System.exit(getExitStatus());
  }

  public void setOperationName(String str)
  {
  }

  public void setOperationMessage(String str)
  {
  }

  /**
   * Total work units announced by the step runner; progress stays silent while this is zero.
   */
  private int m_total;

  public void setTotal(int total)
  {
    m_total = total;
  }

  /**
   * Running sum of all units passed to progress.
   */
  private int m_currentTotal;

  public void startProgressor()
  {
  }

  private String [] m_steps;

  public void setSteps(String [] steps)
  {
    m_steps = steps;
  }

  /**
   * Index of the next step name to print; it only grows.
   */
  private int m_currentStep;
  /**
   * Static, and starts as a bare file name; initialize replaces it with a full path, or with null
   * when logging to standard output.
   */
  private static String m_tempLogFile = "silent.log";
  /**
   * Replaced by initialize and again by showCompletionMessage, so getMessageHandler returns
   * whichever handler was set last.
   */
  private MessageHandler m_messageHandler;

  /**
   * Ignores its argument. It shows the next step name through the handler, echoes it to standard
   * output and advances the index; calls after the last name do nothing.
   */
  public void progressToNextStep(boolean bVal)
  {
    if (m_steps != null)
      if (m_steps.length > 0)
        if (m_currentStep < m_steps.length)
        {
          getMessageHandler().showMessage(m_steps[m_currentStep]);
          Trace.traceToStdOut(m_steps[m_currentStep++] + "\n");
        }
  }

  private int m_currentPercentage;

  /**
   * Prints only when the sum is strictly between 0 and the total and the whole percentage has
   * risen. For example, with a total of 200, adding 3 gives 1%, and adding 1 more gives 2%.
   * Reaching or passing the total prints nothing; endProgressor prints 100%.
   */
  public void progress(int i)
  {
    m_currentTotal += i;

    if ((m_total > 0) && ((m_currentTotal > 0) && (m_currentTotal < m_total)))
    {
      // Integer division truncates, so 199 of 200 shows 99%, never a rounded 100%.
      final int currentPercentage = (m_currentTotal * 100) / m_total;

      if (m_currentPercentage < currentPercentage)
      {
        m_currentPercentage = currentPercentage;
        final ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
        final String [] values = new String[1];
        values[0] = currentPercentage + "%";
        Trace.traceToStdOut(MessageFormat.format(rbundle.getString("PERCENT_PROGRESS"), (Object[]) values) + "\n");
        getMessageHandler().showMessage("DBCA_PROGRESS : " + (m_currentTotal * 100) / m_total + "%");
      }
    }
  }

  public void endProgressor()
  {
    // Always reports 100%, whatever the counters hold.
    final ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
    final String [] values = new String[1];
    values[0] = "100%";
    Trace.traceToStdOut(MessageFormat.format(rbundle.getString("PERCENT_PROGRESS"), (Object[]) values) + "\n");
    getMessageHandler().showMessage("DBCA_PROGRESS : 100%");
  }

  public void setProgressDone(boolean b)
  {
  }

  public MessageHandler getMessageHandler()
  {
    return m_messageHandler;
  }

  /**
   * For modes 128 and 1, when the password dialog was requested, a frame with an icon owns a
   * CompletionDialog. The handler is switched to a UIMessageHandler first, so messages from then
   * on go to dialogs. Other cases use Host's completion message.
   */
  public void showCompletionMessage()
  {
    final int currentMode = getCurrentMode();
    if(getCommandLineArguments().showPasswordDialog()&& (currentMode == 128 || currentMode == 1) )
    {
      Frame parent =  new Frame();

      final Image icon = ImageUtils.getImageResource(this.getClass(), "../ui/images/progress_dialog_icon.gif");
      parent.setIconImage(icon);
      final ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
      m_messageHandler = new UIMessageHandler(parent, rbundle.getString("DBCA_MESSAGE_TITLE"));
      CompletionDialog complDlg = new CompletionDialog(parent,this);
      complDlg.setVisible(true);
      complDlg.dispose();
    }
    else
    { 
      super.showCompletionMessage();
    }
  }
}
