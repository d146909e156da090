/*
 * Stand-in for the EWT checkbox group: at most one of its boxes is checked.
 */
package oracle.ewt.lwAWT;

import java.util.Collections;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class LWCheckboxGroup extends ButtonGroup
{
  boolean m_silent;

  public LWCheckbox getSelectedCheckbox()
  {
    for (AbstractButton box : Collections.list(getElements()))
    {
      if (box.isSelected())
      {
        return (LWCheckbox) box;
      }
    }
    return null;
  }
}
