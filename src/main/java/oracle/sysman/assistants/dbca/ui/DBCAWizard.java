/*
 * The assistant's wizard. Its pages fall into page sets, one bit each, that the operations page
 * enables and disables for the path chosen; this program has one page, the operations page, so
 * Finish runs the chosen operation from it. Help shows the page's help topic.
 */
package oracle.sysman.assistants.dbca.ui;

import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.util.wizard.WizardExt;

public class DBCAWizard extends WizardExt
{
  public static final int START_OPS_PAGE = 1;
  public static final int CREATE_PAGES = 2;
  public static final int NON_DEFAULT_CREATE_PAGES = 4;
  public static final int CONFIG_PAGES = 8;
  public static final int NON_DEFAULT_CONFIG_PAGES = 16;
  public static final int DELETE_PAGES = 32;
  public static final int TEMPLATE_MGMT_PAGES = 64;
  public static final int INSTANCE_MGMT_PAGES = 128;

  private final UIHost m_host;

  public DBCAWizard(UIHost host)
  {
    super(host.getTopLevelFrame(), UIResource.getUIResource().getResource().getString("DBCA_WIZARD_TITLE"));
    m_host = host;
    addPage(new DatabaseOperationsPage());
  }

  public Host getHost()
  {
    return m_host;
  }

  protected void showHelp(String topic)
  {
    m_host.showHelp(topic);
  }
}
