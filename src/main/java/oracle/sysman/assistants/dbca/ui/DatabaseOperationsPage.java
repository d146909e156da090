/*
 * Presents the first DBCA choice among creating, configuring or deleting a database and managing
 * templates, as four checkboxes in one group so only one is checked. Each change of selection goes
 * through setOperation, which sets the host mode, enables the pages of the chosen path, disables
 * those of the path left, and makes every later page initialize again. initializePage checks
 * create and then calls reinitialize, which disables choices with nothing to act on and enables
 * the rest: configure and delete when no databases are found, create when no templates exist.
 * onSetActive moves the selection off a disabled box, and validate decides, for creation, whether
 * the new database must be registered with HA.
 */
package oracle.sysman.assistants.dbca.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.cluster.install.InstallException;
import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbca.backend.BackendResource;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.hasi.HAUtils;
import oracle.sysman.assistants.util.wizard.WizardExt;
import oracle.sysman.vtx.VtxWindowsUtil;

public class DatabaseOperationsPage extends DBCAWizardPageExt
                                    implements ItemListener
{
  /**
   * Loaded for each page instance from a resource relative to this class; the constructor hands it
   * to the wizard as the page image.
   */
  private final Image IMAGE = ImageUtils.getImageResource(getClass(),
                                                          "images/operations.gif");
  

  
  private LWCheckbox m_createRadio;
  private LWCheckbox m_configureRadio;
  private LWCheckbox m_deleteRadio;
  private LWCheckbox m_templateMgmtRadio;
  /**
   * Groups the four operation boxes so checking one unchecks the others; onSetActive reads the
   * current choice back from it.
   */
  private LWCheckboxGroup operationsGroup ;
  
  //  The Information Tip messaage
  private ConstrainedMultiLineLabel m_tip;
  
  /**
   * Only the title and image are set here; the components are built later in onCreatePage, so the
   * checkbox fields stay null until then.
   */
  public DatabaseOperationsPage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();

    setLabel(rbundle.getString("DB_OPERATIONS_PAGE_TITLE"));
    setImage(IMAGE);
  }
  
  /**
   * THis method adds the GUI componentes to the page. Called internally.
   */
  protected void onCreatePage() 
  {
    ResourceBundle rbundle        = UIResource.getUIResource().getResource();
    // All components go into the wizard's interactive area through one GridBagLayout, and every
    // Layout.AddComponent call reuses the same GridBagConstraints object.
    EwtComponent contentPanel    = getInteractiveArea();
	setHelpTopic("db_operations");
    
    GridBagLayout     gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    contentPanel.setLayout(gbl);
    
    ConstrainedMultiLineLabel operationsLabel = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), rbundle.getString("DB_OPERATIONS_PAGE_DESC"));

    Layout.AddComponent(operationsLabel, 
                        contentPanel, 
                        gbl, 
                        gbc, 
                        GridBagConstraints.HORIZONTAL, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 
                        1, 
                        1, 
                        0,
                        new Insets(0, 0, 0, 0));

    // All four boxes start unchecked; initializePage checks create later.
    operationsGroup = new LWCheckboxGroup();
    m_createRadio   =  new LWCheckbox(rbundle.getString("DB_CREATE_OPERATION"), operationsGroup, false);
    Layout.AddComponent(m_createRadio, 
                        contentPanel, 
                        gbl, 
                        gbc, 
                        GridBagConstraints.HORIZONTAL, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 
                        1, 
                        0, 
                        0,
                        new Insets(10, 20, 0, 0));

    // Every box sends its changes to itemStateChanged, which passes the source box on to
    // setOperation.
    m_createRadio.addItemListener(this);
    
    m_configureRadio = new LWCheckbox(rbundle.getString("DB_CONFIGURE_OPERATION"), operationsGroup, false);
    Layout.AddComponent(m_configureRadio, 
                        contentPanel, 
                        gbl, 
                        gbc, 
                        GridBagConstraints.HORIZONTAL, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 
                        1, 
                        0, 
                        0,
                        new Insets(10, 20, 0, 0));
    
    m_configureRadio.addItemListener(this);
    
    m_deleteRadio = new LWCheckbox(rbundle.getString("DB_DELETE_OPERATION"), operationsGroup, false);
    Layout.AddComponent(m_deleteRadio, 
                        contentPanel, 
                        gbl, 
                        gbc, 
                        GridBagConstraints.HORIZONTAL, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 
                        1, 
                        0, 
                        0,
                        new Insets(10, 20, 0, 0));
    
    m_deleteRadio.addItemListener(this);
    
    m_templateMgmtRadio = new LWCheckbox(
          rbundle.getString("DB_TEMPLATE_MGMT_OPERATION"), 
                operationsGroup, 
                false
          );
    Layout.AddComponent(
          m_templateMgmtRadio,
          contentPanel,
          gbl,
          gbc,
          GridBagConstraints.HORIZONTAL,
          GridBagConstraints.NORTHWEST,
          GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
          GridBagConstraints.REMAINDER,
          1,
          0,
          0,
          new Insets(10, 20, 0, 0)
          );
    m_templateMgmtRadio.addItemListener(this);
    
    // Information Labels Panel
    EwtComponent notePanel = new EwtComponent();
    // The info icon sits west of the tip text, with a 10-pixel horizontal gap between them.
    notePanel.setLayout(new BorderLayout(10,0));
    
    Image infoGif =ImageUtils.getImageResource(getClass(), "/oracle/sysman/assistants/util/images/info.gif");
    ImageCanvas imageCanvas = new ImageCanvas(infoGif);
    notePanel.add(imageCanvas,"West");
    
    // The tip text is set once here from the ASM_OP_USING_USMCA resource and is not changed
    // anywhere else in this class.
    m_tip = new ConstrainedMultiLineLabel(
                                          WordWrapper.getTextWrapper(), 
                                          rbundle.getString("ASM_OP_USING_USMCA")
                                          );
    notePanel.add(m_tip,"Center");
    
    // The 40-pixel top inset separates the note from the last operation box.
    Layout.AddComponent(notePanel,
                        contentPanel,
                        gbl,
                        gbc,
                        GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE,GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER,
                        1,
                        0,
                        0,
                        new Insets(40,0,0,0));
    
    // The label to take off the vertical space
    LWLabel unusedLabel = new LWLabel("");
    Layout.AddComponent(unusedLabel, 
                        contentPanel, 
                        gbl, 
                        gbc, 
                        GridBagConstraints.BOTH, 
                        GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 
                        GridBagConstraints.REMAINDER, 
                        1, 
                        1, 
                        1,
                        new Insets(0, 0, 0, 0));
  }
  
  /**
   * Does the create setup directly. Every path's pages are disabled first, so nothing from an
   * earlier visit stays enabled. Then create is checked, mode 1 is set and the create pages are
   * enabled with the same call setOperation makes for create. reinitialize runs afterwards,
   * outside the lock, and may disable create when no templates exist; onSetActive then moves the
   * selection.
   */
  protected void initializePage()
  {
    synchronized (this)
    {
      // disable all paths initially
      Host host = getHost();
      getWizard().disablePages(DBCAWizard.START_OPS_PAGE);
      getWizard().disablePages(DBCAWizard.INSTANCE_MGMT_PAGES);
      getWizard().disablePages(DBCAWizard.DELETE_PAGES);
      getWizard().disablePages(DBCAWizard.TEMPLATE_MGMT_PAGES);
      getWizard().disablePages(DBCAWizard.CONFIG_PAGES);
      // Set the Create Radio button selected
      m_createRadio.setState(true);
      
      host.setModes(1);
      getWizard().enableDisablePages(DBCAWizard.CREATE_PAGES,DBCAWizard.NON_DEFAULT_CREATE_PAGES);   
    }
    
    reinitialize();     
  }
  
  /**
   * Returns true except on the create path, when HAS is configured but not running and the user
   * answers the HA_NOT_RUNNING message with No. It also records on the host whether HA is running.
   * For creation it records whether HA registration is required, which
   * ProgressOnlyHost.performOperation reads before its listener and server-pool checks.
   */
  public boolean validate()
  {
    Host host = getHost();
    
    try
    {
      // HA counts as running when not local-only, or when it is configured and running
      HAUtils haUtils = HAUtils.getInstance();

      // Because && binds tighter than ||, a local-only host with HAS configured but stopped gives
      // false || (true && false), and the flag is left unset.
      if(!haUtils.isLocalOnly() || haUtils.isHASConfigured() && haUtils.isHASRunning())
      {
        host.setIsHARunning(true);
      }
    }
    catch(InstallException e)
    {
      // A failure in the HA queries is only traced; the host's HA flag keeps its previous value
      // and validation goes on.
      Trace.out(e.getMessage());
    }

    if(m_createRadio.getState())
    {
      boolean breturnValue = true;
      boolean b_haRegReq = true;
  
      try
      {
        // The finally block restores the default cursor on every exit, including the return inside
        // the try.
        VtxWindowsUtil.setCursor(Cursor.WAIT_CURSOR,((UIHost)host).getTopLevelFrame());  

        HAUtils haUtils = HAUtils.getInstance();
         
        // b_haRegReq is narrowed only in database-creation mode; in any other mode it stays true
        // and is stored as it is.
        if(host.isDBCreationMode())
        {
          if(haUtils.isCluster())
          {
            Trace.out("isCluster true");
            // On a cluster, registration stays required only if checkCRSVersion passes.
            if(!host.checkCRSVersion())
            {
              Trace.out("Setting isHA as false");
              // if it is RAC then register with HA according to the version of Grid Infrastructure Installed
              b_haRegReq = false;
            }
          }
          else if (haUtils.isHASConfigured())
          {
            if (!haUtils.isHASRunning())
            {
                //We donot have crs, so HA must be started
              Trace.out("isHASRunning : " + "false");

              b_haRegReq = false;
              // Whatever the answer, registration is not required here; only the reply No also
              // stops the page from advancing.
              int result = host.getMessageHandler()
                                    .showMessage(BackendResource
                                                    .getBackendResource()
                                                    .getMessageResource()
                                                    .getString("HA_NOT_RUNNING"), 
                                                1, 
                                                MessageHandler.YES_NO, 
                                                MessageHandler.NO);
              
              if(result == MessageHandler.NO)
              {
                breturnValue = false;
              }          
            }
          }
          else
          {
            // With neither a cluster nor a configured HAS there is nothing to register with.
            b_haRegReq=false;  
          }
        }
        Trace.out("isHARegistrationRequired : " + b_haRegReq);
        host.setHARegistrationRequired(b_haRegReq);

        return breturnValue;    
      }
      catch (InstallException e)
      {
        // On failure, HA registration is switched off and execution falls through to return true,
        // so the page still advances.
        Trace.out("@@@@@ Exception " + e );
        host.setHARegistrationRequired(false);
      }
      finally
      {
        VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,((UIHost)host).getTopLevelFrame());  
      }
    }    
    return true;
  }
  
  /**
   * Both checking and unchecking a box arrive here; setOperation tells them apart by the box's
   * state.
   */
  public void itemStateChanged(ItemEvent e)
  {
    setOperation(e.getSource());
  }
  
  /**
   * Applies one box's change. When the box is checked it sets the host mode (1 for create, 256 for
   * configure, 8192 for delete, no change for template management) and enables that path's pages;
   * when it is unchecked it disables them. For any box it then marks every page after the current
   * one to initialize again, and clears the data-source registration flags, the common attributes
   * and the loaded template, so a new choice starts from fresh host state.
   */
  private void setOperation(Object source)
  {
    if (source == m_createRadio)
    {
      if (m_createRadio.getState())
      {
        Host host = getHost();
      
        host.setModes(1);
        // Choosing create also disables START_OPS_PAGE and the instance management pages, which
        // the other branches leave alone.
        getWizard().disablePages(DBCAWizard.START_OPS_PAGE);
        getWizard().disablePages(DBCAWizard.INSTANCE_MGMT_PAGES);

        getWizard().enableDisablePages(DBCAWizard.CREATE_PAGES,   DBCAWizard.NON_DEFAULT_CREATE_PAGES);
      }
      else
      {
        getWizard().disablePages(DBCAWizard.CREATE_PAGES);
      }
    }
    else if (source == m_configureRadio)
    {
      if(m_configureRadio.getState())
      {
        getHost().setModes(256);        
        getWizard().enableDisablePages(DBCAWizard.CONFIG_PAGES ,  DBCAWizard.NON_DEFAULT_CONFIG_PAGES);
      }
      else
      {
        getWizard().disablePages(DBCAWizard.CONFIG_PAGES);
      }
    }
    else if (source == m_deleteRadio)
    {
      if(m_deleteRadio.getState())
      {
        getHost().setModes(8192);        
        getWizard().enablePages(DBCAWizard.DELETE_PAGES);
      }
      else
      {
        getWizard().disablePages(DBCAWizard.DELETE_PAGES);
      }
    }
    else if (source == m_templateMgmtRadio)
    {
      if(m_templateMgmtRadio.getState())
      {
        getWizard().enablePages(DBCAWizard.TEMPLATE_MGMT_PAGES);
      }
      else
      {
        getWizard().disablePages(DBCAWizard.TEMPLATE_MGMT_PAGES);
      }
    }

    getWizard().setMustFinish(true);
          
    WizardExt wizard = getWizard();
    int pageCount = wizard.getPageCount();
    
    // Pages from the current index plus one to the end get setInitNeeded; with 10 pages and the
    // current page at index 0, pages 1 to 9 are reset.
    for (int i = wizard.getCurrentPageIndex() + 1;
         i < pageCount;
         i++)
    {
      wizard.getPageAt(i).setInitNeeded();
    }
    
    Host host = getHost();
    host.setDSRegistered(false);
    host.setDSRegistration(false);
    host.getCommonAttributes().initialize();
    host.getTemplateManager().clearLoadedTemplate();
  }
  
   /**
    * Checks whether there is anything to configure, delete or create from. Databases are listed
    * through HAUtils when CRS or HAS is running, and otherwise through OsUtils.enumerateSIDs on
    * the Oracle home. An exception in the running check is traced and treated as not HA.
    */
   public void reinitialize()
    {
      HAUtils haUtils = HAUtils.getInstance();
      boolean isHA    = false;
      try
      {
        if(haUtils.isCRSRunning()||haUtils.isHASRunning())
          isHA=true;
      }
      catch(Exception e)
      {
        Trace.out(e.getMessage());
      }
    
      String databases[] = null;
      if(isHA)
      {
        Trace.out("HA Environment true");          
        databases = haUtils.getSIDatabases(getHost().getCommonAttributes().getOracleHome()); 
      }
      else
      {
        OsUtils util = OsUtilsBase.getOsUtils();
        
        databases = util.enumerateSIDs(getHost().getCommonAttributes().getOracleHome());
      }    
      
    if (databases.length == 0)
    {
      // if no databases available, disable.
      m_configureRadio.setEnabled(false);
      m_deleteRadio.setEnabled(false);
    }
    else
    {
      m_configureRadio.setEnabled(true);
      m_deleteRadio.setEnabled(true);
    }
    
    // if no templates available, disable this radio button and show user a message.
    if (getHost().getTemplateManager().getTemplates().size() == 0)
    {
      m_createRadio.setEnabled(false);
      
      ResourceBundle rbundle = UIResource.getUIResource().getResource(); 
      String [] args = new String[1];
      // The warning's single placeholder is filled with the template manager's default template
      // location.
      args[0] = getHost().getTemplateManager().getDefaultTemplateLocation();    
      getHost().getMessageHandler().showMessage(MessageFormat.format(rbundle.getString("NO_TEMPLATES_WARNING"),(Object[])args), 
                      0);      
    }
    else
    {
      m_createRadio.setEnabled(true);
    }
  }
  
  
  /**
   * If the checked box has become disabled, as reinitialize can cause, the selection moves to the
   * first enabled box in the order create, configure, delete. Template management is taken last,
   * even if it is disabled. setOperation runs first for the old box, whose unchecked branch
   * disables its pages, and then for the new box, which enables its own.
   */
  public void onSetActive()
  {
    super.onSetActive();
    LWCheckbox prevChk = operationsGroup.getSelectedCheckbox();
    
    if(!prevChk.isEnabled())
    {
      if(m_createRadio.isEnabled())
      {
        m_createRadio.setState(true);
        setOperation(prevChk);
        setOperation(m_createRadio);
      }
      else if(m_configureRadio.isEnabled())
      {
        m_configureRadio.setState(true);
        setOperation(prevChk);
        setOperation(m_configureRadio);
      }
      else if(m_deleteRadio.isEnabled())
      {
        m_deleteRadio.setState(true);
        setOperation(prevChk);
        setOperation(m_deleteRadio);
      }
      else
      {
        m_templateMgmtRadio.setState(true);
        setOperation(prevChk);
        setOperation(m_templateMgmtRadio);
      }
    }  
  }
  
}
