/*
 * The host with windows: a top-level frame that owns its dialogs, a UIMessageHandler, the help
 * texts and a progress window. As the interactive host it shows the wizard and, on Finish, runs
 * the chosen operation on the command line's details with the progress window.
 */
package oracle.sysman.assistants.dbca.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import oracle.ewt.graphics.ImageUtils;
import oracle.sysman.assistants.dbca.backend.BackendResource;
import oracle.sysman.assistants.dbca.backend.CommandLineArguments;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.step.StepProgressor;

public class UIHost extends Host
{
  protected MessageHandler m_messageHandler;
  private Frame m_topLevelFrame;
  private ResourceBundle m_help;

  public UIHost(String oracleHome, CommandLineArguments cmdArgs)
  {
    super(oracleHome, cmdArgs);
    final String title = BackendResource.getBackendResource().getMessageResource().getString("DBCA_MESSAGE_TITLE");
    m_topLevelFrame = new Frame(title);
    m_topLevelFrame.setIconImage(ImageUtils.getImageResource(UIHost.class, "images/progress_dialog_icon.gif"));
    m_messageHandler = new UIMessageHandler(m_topLevelFrame, title);
  }

  public void initialize()
  {
    super.initialize();
    initializeHelp();
  }

  /** Loads the help texts, one per help topic. */
  public void initializeHelp()
  {
    m_help = ResourceBundle.getBundle("oracle.sysman.assistants.dbca.ui.Help");
  }

  public void showHelp(String topic)
  {
    m_messageHandler.showMessage(m_help.getString(topic));
  }

  public MessageHandler getMessageHandler()
  {
    return m_messageHandler;
  }

  public Frame getTopLevelFrame()
  {
    return m_topLevelFrame;
  }

  public void setTopLevelFrame(Frame frame)
  {
    m_topLevelFrame = frame;
  }

  /**
   * Shows the wizard; on Finish the common attributes, which the operations page clears, take the
   * command line's details again and the chosen operation runs.
   */
  protected void performOperation()
  {
    if (!new DBCAWizard(this).runWizard())
    {
      return;
    }
    setUpFromCommandLine();
    if (getVerifier().validateTemplate() && validate())
    {
      doProgressOnly();
    }
    else
    {
      setExitStatus(1);
    }
  }

  /** Runs the operation's steps with a progress window, which closes after the completion message. */
  public void doProgressOnly()
  {
    final ProgressWindow window = new ProgressWindow(m_topLevelFrame);
    executeSteps(window);
    window.dispose();
  }

  public void cleanup()
  {
    super.cleanup();
    m_topLevelFrame.dispose();
  }

  /** A small window with the operation, its step names, lit as each starts, and a bar of the work done. */
  private static class ProgressWindow extends JDialog implements StepProgressor
  {
    private final JLabel m_message = new JLabel();
    private final JPanel m_steps = new JPanel(new GridLayout(0, 1));
    private final JProgressBar m_bar = new JProgressBar();
    private int m_currentStep;

    ProgressWindow(Frame owner)
    {
      super(owner, false);
      final JPanel content = new JPanel(new BorderLayout(0, 10));
      content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      content.add(m_message, BorderLayout.NORTH);
      content.add(m_steps, BorderLayout.CENTER);
      content.add(m_bar, BorderLayout.SOUTH);
      setContentPane(content);
      m_bar.setStringPainted(true);
    }

    public void setOperationName(String name)
    {
      setTitle(name);
    }

    public void setOperationMessage(String message)
    {
      m_message.setText(message);
    }

    public void setTotal(int total)
    {
      m_bar.setMaximum(total);
    }

    public void startProgressor()
    {
      pack();
      setSize(Math.max(getWidth(), 400), getHeight());
      setLocationRelativeTo(null);
      setVisible(true);
    }

    public void setSteps(String[] steps)
    {
      for (String step : steps)
      {
        final JLabel label = new JLabel(step);
        label.setEnabled(false);
        m_steps.add(label);
      }
    }

    public void progressToNextStep(boolean bVal)
    {
      if (m_currentStep < m_steps.getComponentCount())
      {
        m_steps.getComponent(m_currentStep++).setEnabled(true);
      }
    }

    public void progress(int units)
    {
      m_bar.setValue(m_bar.getValue() + units);
    }

    public void endProgressor()
    {
      m_bar.setValue(m_bar.getMaximum());
    }

    public void setProgressDone(boolean done)
    {
    }
  }
}
