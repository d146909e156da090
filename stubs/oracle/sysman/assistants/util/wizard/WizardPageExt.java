/*
 * Stand-in for the assistants' wizard page: a title, an image, an interactive area and a help
 * topic. The wizard builds the page once (onCreatePage), initializes it whenever it is marked as
 * needing it (initializePage) and then activates it (onSetActive); validate decides whether the
 * wizard may go on.
 */
package oracle.sysman.assistants.util.wizard;

import java.awt.Image;

import oracle.ewt.EwtComponent;

public class WizardPageExt
{
  WizardExt m_wizard;
  private final EwtComponent m_interactiveArea = new EwtComponent();
  private String m_label;
  private Image m_image;
  private String m_helpTopic;
  private boolean m_created;
  private boolean m_initNeeded = true;

  public WizardExt getWizard()
  {
    return m_wizard;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setImage(Image image)
  {
    m_image = image;
  }

  public Image getImage()
  {
    return m_image;
  }

  public EwtComponent getInteractiveArea()
  {
    return m_interactiveArea;
  }

  public void setHelpTopic(String topic)
  {
    m_helpTopic = topic;
  }

  public String getHelpTopic()
  {
    return m_helpTopic;
  }

  public void setInitNeeded()
  {
    m_initNeeded = true;
  }

  protected void onCreatePage()
  {
  }

  protected void initializePage()
  {
  }

  public boolean validate()
  {
    return true;
  }

  public void onSetActive()
  {
  }

  void activate()
  {
    if (!m_created)
    {
      m_created = true;
      onCreatePage();
    }
    if (m_initNeeded)
    {
      m_initNeeded = false;
      initializePage();
    }
    onSetActive();
  }
}
