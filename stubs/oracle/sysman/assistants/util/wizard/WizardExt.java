/*
 * Stand-in for the assistants' wizard framework: a modal dialog that shows its first page with the
 * page's image and title, and Help, Cancel and Finish buttons. Page sets are bits of a mask that
 * the pages enable and disable; Finish ends the wizard when the page validates.
 */
package oracle.sysman.assistants.util.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardExt extends JDialog implements ActionListener
{
  private final List<WizardPageExt> m_pages = new ArrayList<WizardPageExt>();
  private final JLabel m_image = new JLabel();
  private final JLabel m_title = new JLabel();
  private final JPanel m_pageArea = new JPanel(new BorderLayout());
  private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final JButton m_help;
  private final JButton m_cancel;
  private final JButton m_finish;
  private int m_enabledPages;
  private boolean m_finished;

  public WizardExt(Frame owner, String title)
  {
    super(owner, title, true);
    final ResourceBundle rbundle = ResourceBundle.getBundle("oracle.sysman.assistants.util.wizard.WizardStrings");
    m_help = addButton(rbundle.getString("HELP"));
    m_cancel = addButton(rbundle.getString("CANCEL"));
    m_finish = addButton(rbundle.getString("FINISH"));

    final JPanel center = new JPanel(new BorderLayout(0, 10));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    center.add(m_title, BorderLayout.NORTH);
    center.add(m_pageArea, BorderLayout.CENTER);
    add(m_image, BorderLayout.WEST);
    add(center, BorderLayout.CENTER);
    add(m_buttons, BorderLayout.SOUTH);
  }

  private JButton addButton(String label)
  {
    final JButton button = new JButton(label);
    button.addActionListener(this);
    m_buttons.add(button);
    return button;
  }

  public void addPage(WizardPageExt page)
  {
    page.m_wizard = this;
    m_pages.add(page);
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  /** The wizard shows its first page; it has no Next or Back. */
  public int getCurrentPageIndex()
  {
    return 0;
  }

  public WizardPageExt getPageAt(int index)
  {
    return m_pages.get(index);
  }

  public void enablePages(int pages)
  {
    m_enabledPages |= pages;
  }

  public void disablePages(int pages)
  {
    m_enabledPages &= ~pages;
  }

  public void enableDisablePages(int enable, int disable)
  {
    enablePages(enable);
    disablePages(disable);
  }

  /** Finish is offered on the last page, and on others when the wizard must finish. */
  public void setMustFinish(boolean mustFinish)
  {
    m_finish.setEnabled(mustFinish || getCurrentPageIndex() == getPageCount() - 1);
  }

  /** Shows the wizard until Finish, Cancel or the window's close; true for Finish. */
  public boolean runWizard()
  {
    final WizardPageExt page = getPageAt(getCurrentPageIndex());
    page.activate();
    m_title.setText(page.getLabel());
    m_image.setIcon(page.getImage() == null ? null : new ImageIcon(page.getImage()));
    m_pageArea.add(page.getInteractiveArea());
    setSize(720, 460);
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_finished;
  }

  protected abstract void showHelp(String topic);

  public void actionPerformed(ActionEvent event)
  {
    final WizardPageExt page = getPageAt(getCurrentPageIndex());
    if (event.getSource() == m_help)
    {
      showHelp(page.getHelpTopic());
    }
    else if (event.getSource() == m_cancel || page.validate())
    {
      m_finished = (event.getSource() == m_finish);
      dispose();
    }
  }
}
