/*
 * The backend's user texts: messages (errors, warnings, progress) and strings (operation labels,
 * step names, completion texts), each a bundle beside this class.
 */
package oracle.sysman.assistants.dbca.backend;

import java.util.ResourceBundle;

public class BackendResource
{
  private static final BackendResource m_resource = new BackendResource();
  private final ResourceBundle m_messages = ResourceBundle.getBundle("oracle.sysman.assistants.dbca.backend.BackendMessages");
  private final ResourceBundle m_strings = ResourceBundle.getBundle("oracle.sysman.assistants.dbca.backend.BackendStrings");

  public static BackendResource getBackendResource()
  {
    return m_resource;
  }

  public ResourceBundle getMessageResource()
  {
    return m_messages;
  }

  public ResourceBundle getStringResource()
  {
    return m_strings;
  }
}
