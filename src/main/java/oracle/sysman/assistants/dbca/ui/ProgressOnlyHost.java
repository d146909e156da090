/*
 * Runs a database operation with only a progress display, checking the request first and exiting
 * the JVM when it is done. performOperation chains checks, and each failure sets exit status 1:
 * VIP, daemon and ACFS checks for cluster creation; default-listener and server-pool checks for
 * cluster databases or when HA registration is required; then raw-device and template checks, and
 * validate before doProgressOnly. cleanup ends in System.exit with the stored status, so any call
 * to it ends the run.
 */
package oracle.sysman.assistants.dbca.ui;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbca.backend.BackendResource;
import oracle.sysman.assistants.dbca.backend.CommandLineArguments;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.hasi.HAUtils;

public class ProgressOnlyHost extends UIHost
{
  
  /**
   * Installs a message handler bound to this host's top-level frame and titled from the backend
   * message bundle, so every later showMessage call goes through it.
   */
  public ProgressOnlyHost(String oracleHome, CommandLineArguments cmdArgs)
  {
    super(oracleHome, cmdArgs);
    
    ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
    
    m_messageHandler = new UIMessageHandler(getTopLevelFrame(), rbundle.getString("DBCA_MESSAGE_TITLE"));
  }

  protected void performOperation()
  {
    if (isOPS() && isDBCreationMode())
    {
      super.createOPSConfiguration();
      if (!super.validateVIPs(UIResource.getUIResource().getResource().getString("DB_CREATE_OPERATION")))
      {
        setExitStatus(1);
        return;
      }
 
      String[] nodeList = null;
 		    
      // Nodes given on the command line take precedence; the OPS attributes' node names are used
      // only when none were passed.
      nodeList = m_cmdArgs.getNodeinfo();
	 
      if (nodeList == null)
        {
          // fall back to the node names of the OPS attributes
          
          CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
          nodeList                      = opsAttrib.getNodeNames();
       }
     
     Trace.out("NodeList length = " + nodeList.length);
      
       if(!super.getVerifier().checkDaemons(nodeList))  
       {
         setExitStatus(1);
         return;
       }
      
      // Each destination is checked only when it was given on the command line; a null destination
      // skips its check.
      if(getCommandLineArguments().m_datafileDest!=null &&
         !super.getVerifier().checkIfACFS(getCommandLineArguments().m_datafileDest))
         {
            setExitStatus(1);
            return;
        }
      
      if(getCommandLineArguments().m_recoveryAreaDest!=null &&
         !super.getVerifier().checkIfACFS(getCommandLineArguments().m_recoveryAreaDest))
         {
            setExitStatus(1);
            return;
         }
     }
        
      // This block sits outside the cluster-only checks above, so a single-instance creation
      // reaches it when the operations page's validate stored HA registration as required.
      if (isDBCreationMode() && (isOPS() || isHARegistrationRequired()))
      {
        try
        {        
          HAUtils haUtils = HAUtils.getInstance();
          
          // If the default listener is not running from the CRS home, the run ends with a warning
          // whose one placeholder is the Oracle Restart home; isOPS picks the RAC or
          // single-instance wording.
          if (!haUtils.isDefaultListenerRunningFromCRSHome())
          {
            ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
            Trace.out("Default Listener is Not Running");
            
            String hasHome = null;
            try
            {
              hasHome = HAUtils.getInstance().getOracleRestartEnabledHome();
            }
            catch (InstallException e)
            {
              Trace.out(e.getMessage());
              Trace.out(e);
              getMessageHandler().showMessage(e.getMessage());
              setExitStatus(1);
              return;
            }
            
            Object[] values = new Object[1];
            values[0] = hasHome;
            String msg = isOPS()?msgBundle.getString("RAC_DEF_LISTENER_NOT_RUNNING_WARNING"):msgBundle.getString("DEF_LISTENER_NOT_RUNNING_WARNING");
            String message = MessageFormat.format(msg,values);
            getMessageHandler().showMessage(message, 
                                            1);
            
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

        // Server pools are validated unless the common attributes force their creation.
        if (!m_commonAttr.isServerPoolCreationForced() && 
            !getVerifier().validateServerPools())
        {
          setExitStatus(1);
          return;
        }
      }


      boolean bValid =  getVerifier().processRawConfigFile();
      Trace.out("processRawConfigFile="+bValid);
      
      // When the raw-device configuration is valid and raw devices are in use, control_files takes
      // its value from the storage attributes' control files.
      if (bValid && useRawDevices())
      {
        InitParamAttributes   initAttr  = super.getInitParamAttributes();
        DBParameter param = initAttr.getDBParameter("control_files");
        param.setValue(super.getStorageAtributes().getControlFiles(),true);
      }

      
      bValid =  getVerifier().validateTemplate();
      Trace.out("validateTemplate="+bValid);
      
      // An invalid template stops the run only when raw devices are in use: cleanup exits the JVM
      // with status 1. Otherwise execution goes on to validate.
      if (!bValid && useRawDevices())
      {
        setExitStatus(1);
        cleanup();
      }

      // The failure paths above return without reaching cleanup; this path always ends in cleanup
      // and so in System.exit.
      if (validate())
      {
        doProgressOnly();
      }
      else
      {
        setExitStatus(1);
      }
        
      cleanup();
  }
  
  public void initialize()
  {
    
    initializeHelp();
  }
 
  public void cleanup()
  {
    super.cleanup();
        
    System.exit(getExitStatus());
  }
  /**
   * Shows the completion dialog for modes 128 and 1 and a plain message for other modes, unless
   * the command line turned the dialog off. While the dialog is visible the top-level frame is the
   * dialog's parent; the old frame is put back after dispose.
   */
  public void showCompletionMessage()
  {
    
    // skip when no completion dialog is to be shown
    if(!(getCommandLineArguments().showCompletionDialog()))
      return;
    
    int currentMode = getCurrentMode();
    if(currentMode == 128 || currentMode == 1)
    {
      Frame oldFrame          = getTopLevelFrame();
      CompletionDialog complDlg = new CompletionDialog(this);
            
      setTopLevelFrame((Frame)complDlg.getParent());
      
      complDlg.setVisible(true);
      complDlg.dispose();
      
      setTopLevelFrame(oldFrame);
    }
    else
    {
      getMessageHandler().showMessage(getCompletionMessage(),
                                      0, 
                                      1,
                                      0);  
    } 
  }
}
