/*
 * Stand-in for the EWT push button.
 */
package oracle.ewt.button;

import javax.swing.JButton;

public class PushButton extends JButton
{
  public PushButton(String label)
  {
    super(label);
  }
}
