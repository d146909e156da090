/*
 * Stand-in for the EWT lightweight label.
 */
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
  public LWLabel(String text)
  {
    super(text);
  }

  public LWLabel(String text, int alignment)
  {
    super(text, alignment);
  }
}
