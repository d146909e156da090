/*
 * The user texts of the assistant's windows, one bundle beside this class.
 */
package oracle.sysman.assistants.dbca.ui;

import java.util.ResourceBundle;

public class UIResource
{
  private static final UIResource m_resource = new UIResource();
  private final ResourceBundle m_bundle = ResourceBundle.getBundle("oracle.sysman.assistants.dbca.ui.UIStrings");

  public static UIResource getUIResource()
  {
    return m_resource;
  }

  public ResourceBundle getResource()
  {
    return m_bundle;
  }
}
