/*
 * Stand-in for the EM SDK message bundle: numbered messages of a named bundle in this package.
 */
package oracle.sysman.emSDK.common.nls;

import java.util.ResourceBundle;

public class MessageBundle
{
  private final ResourceBundle m_bundle;

  public MessageBundle(String name)
  {
    m_bundle = ResourceBundle.getBundle("oracle.sysman.emSDK.common.nls." + name);
  }

  /** The message's text; the stand-in never adds the message number. */
  public String getMessage(String id, boolean withId)
  {
    return m_bundle.getString(id);
  }
}
