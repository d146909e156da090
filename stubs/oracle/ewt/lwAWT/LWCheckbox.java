/*
 * Stand-in for the EWT lightweight checkbox. In a group it acts as a radio button: a click reports
 * the box it unchecks as well as the one it checks, while setState reports nothing.
 */
package oracle.ewt.lwAWT;

import java.awt.event.ItemEvent;
import javax.swing.JRadioButton;

public class LWCheckbox extends JRadioButton
{
  private final LWCheckboxGroup m_group;

  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    super(label, state);
    m_group = group;
    group.add(this);
  }

  public boolean getState()
  {
    return isSelected();
  }

  public void setState(boolean state)
  {
    m_group.m_silent = true;
    try
    {
      setSelected(state);
    }
    finally
    {
      m_group.m_silent = false;
    }
  }

  protected void fireItemStateChanged(ItemEvent event)
  {
    if (!m_group.m_silent)
    {
      super.fireItemStateChanged(event);
    }
  }
}
