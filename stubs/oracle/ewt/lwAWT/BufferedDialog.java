/*
 * Stand-in for the EWT dialog. Key listeners added to the dialog also hear the keys typed in its
 * components, as they do in EWT.
 */
package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class BufferedDialog extends JDialog
{
  public BufferedDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event ->
    {
      final Component source = event.getComponent();
      if (source != this && SwingUtilities.getWindowAncestor(source) == this && event.getID() == KeyEvent.KEY_PRESSED)
      {
        for (KeyListener listener : getKeyListeners())
        {
          listener.keyPressed(event);
        }
      }
      return false;
    });
  }
}
