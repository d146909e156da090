/*
 * Stand-in for the EM SDK mnemonic utilities: in every button of the container, "&" before a
 * letter makes that letter the mnemonic and is taken out of the text.
 */
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;

public class MnemonicUtils
{
  public static void processMnemonic(Container container)
  {
    for (Component comp : container.getComponents())
    {
      if (comp instanceof AbstractButton)
      {
        final AbstractButton button = (AbstractButton) comp;
        final String text = button.getText();
        final int amp = text.indexOf('&');
        if (amp >= 0 && amp + 1 < text.length())
        {
          button.setMnemonic(text.charAt(amp + 1));
          button.setText(text.substring(0, amp) + text.substring(amp + 1));
        }
      }
      if (comp instanceof Container)
      {
        processMnemonic((Container) comp);
      }
    }
  }
}
