/*
 * Stand-in for the EWT button bar: buttons in a row at the right.
 */
package oracle.ewt.button;

import java.awt.FlowLayout;
import javax.swing.JPanel;

public class ButtonBar extends JPanel
{
  public ButtonBar()
  {
    super(new FlowLayout(FlowLayout.RIGHT));
  }
}
