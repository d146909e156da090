/*
 * Stand-in for the assistants' window message handler: each message is a modal dialog owned by
 * the frame; a yes/no question returns YES or NO (closing the dialog is NO).
 */
package oracle.sysman.assistants.util;

import java.awt.Frame;
import javax.swing.JOptionPane;

public class UIMessageHandler extends MessageHandler
{
  private final Frame m_frame;
  private final String m_title;

  public UIMessageHandler(Frame frame, String title)
  {
    m_frame = frame;
    m_title = title;
  }

  public int showMessage(String message, int type, int buttons, int defaultAnswer)
  {
    final int messageType = (type == 1) ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
    if (buttons == YES_NO)
    {
      final int answer = JOptionPane.showConfirmDialog(m_frame, message, m_title,
                                                       JOptionPane.YES_NO_OPTION, messageType);
      return (answer == JOptionPane.YES_OPTION) ? YES : NO;
    }
    JOptionPane.showMessageDialog(m_frame, message, m_title, messageType);
    return defaultAnswer;
  }
}
