/*
 * Stand-in for the EM SDK key listener that clicks a button when its key is pressed.
 */
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;

public class ButtonKeyListener extends KeyAdapter
{
  private final int m_keyCode;
  private final AbstractButton m_button;

  public ButtonKeyListener(int keyCode, AbstractButton button)
  {
    m_keyCode = keyCode;
    m_button = button;
  }

  public void keyPressed(KeyEvent event)
  {
    if (event.getKeyCode() == m_keyCode)
    {
      m_button.doClick();
    }
  }
}
