/*
 * Drives the assistant's windows under a display. WindowJobsTest.main serves as the main class of
 * a child JVM: it starts a daemon thread that clicks the completion dialog's button so the run can
 * end, then hands over to Dbca.main. The wizard tests work in this JVM instead. They start
 * UIHost.performOperation on its own thread and wait for windows with showing. They act on
 * components through the event queue, finding them with find by position, and close the wizard
 * with Cancel at the end.
 */
package oracle.sysman.assistants.dbca.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.sysman.assistants.dbca.Dbca;
import oracle.sysman.assistants.dbca.SilentJobsTest;
import oracle.sysman.assistants.dbca.backend.CommandLineArguments;
import oracle.sysman.assistants.dbca.backend.MemParams;
import oracle.sysman.assistants.util.LWButtonExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window jobs under a display: the progress-only run, the wizard's operations page, the SGA dialog. */
public class WindowJobsTest
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  /** Starts the program as Dbca does, clicking the completion dialog's button once it shows. */
  public static void main(String[] args)
  {
    // Polls every 200 ms for as long as the program runs, since the completion dialog may show
    // more than once or late.
    final Thread closer = new Thread(() ->
    {
      while (true)
      {
        for (Window window : Window.getWindows())
        {
          if (window instanceof CompletionDialog && window.isShowing())
          {
            // The first LWButtonExt in the completion dialog is its only button, OK, which hides
            // it.
            find(window, LWButtonExt.class).get(0).doClick();
          }
        }
        try
        {
          Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    });
    // As a daemon, the endless loop does not keep the JVM alive after Dbca.main ends.
    closer.setDaemon(true);
    closer.start();
    Dbca.main(args);
  }

  /**
   * Collects the matches depth first in component order, including components nested inside
   * matches; tests index the list, so the order matters.
   */
  static <T> List<T> find(Container container, Class<T> type)
  {
    final List<T> found = new ArrayList<T>();
    for (Component comp : container.getComponents())
    {
      if (type.isInstance(comp))
      {
        found.add(type.cast(comp));
      }
      if (comp instanceof Container)
      {
        found.addAll(find((Container) comp, type));
      }
    }
    return found;
  }

  /**
   * Polls up to 100 times at 100 ms intervals, about ten seconds, before failing with the class
   * name.
   */
  private static <T extends Window> T showing(Class<T> type) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      for (Window window : Window.getWindows())
      {
        if (type.isInstance(window) && window.isShowing())
        {
          return type.cast(window);
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError(type.getName() + " is not shown");
  }

  @Test
  public void progressOnlyCreationShowsTheCompletionAndExits() throws Exception
  {
    final File home = SilentJobsTest.newHome(m_tmp, true);
    final String out = SilentJobsTest.run(home, WindowJobsTest.class.getName(), "-progressOnly", "-createDatabase",
                                          "-gdbName", "orcl.example.com", "-templateName", "general.dbt", "-sysPassword", "secret");
    assertTrue(out, out.startsWith("0\n"));
    assertTrue(new File(home, "dbs/orcl.ora").exists() && new File(home, "dbs/orcl.pwd").exists());
  }

  private UIHost openWizard(File home) throws Exception
  {
    // These set the oratab and cluster state for this JVM, because the host here runs in-process
    // rather than in a child.
    System.setProperty("oratab", home + "/oratab");
    System.setProperty("cluster.state", home + "/cluster");
    final UIHost host = new UIHost(home.getPath(), new CommandLineArguments(new String[0]));
    host.initializeHelp();
    // performOperation waits in runWizard until the wizard closes, so it needs its own thread
    // while the test inspects the windows.
    new Thread(host::performOperation).start();
    return host;
  }

  private static void cancel(DBCAWizard wizard) throws Exception
  {
    // The test takes the wizard's second JButton to be Cancel; invokeAndWait clicks it on the
    // event thread and returns once the click is handled.
    EventQueue.invokeAndWait(find(wizard, JButton.class).get(1)::doClick);
  }

  @Test
  public void wizardOffersEachOperationAndSwitchesToDelete() throws Exception
  {
    final File home = SilentJobsTest.newHome(m_tmp, true);
    Files.writeString(home.toPath().resolve("oratab"), "orcl:" + home + ":N\n");
    final UIHost host = openWizard(home);
    final DBCAWizard wizard = showing(DBCAWizard.class);
    final List<LWCheckbox> boxes = find(wizard, LWCheckbox.class);
    // With a template and one database, create is checked and the other three choices are open.
    assertTrue(boxes.get(0).getState() && boxes.get(1).isEnabled() && boxes.get(2).isEnabled() && boxes.get(3).isEnabled());
    assertEquals(1, host.getCurrentMode());
    EventQueue.invokeAndWait(boxes.get(2)::doClick);
    // Clicking the third box changes the host's mode from 1 to 8192.
    assertEquals(8192, host.getCurrentMode());
    cancel(wizard);
  }

  @Test
  public void wizardWithoutTemplatesOrDatabasesWarnsAndMovesToTemplates() throws Exception
  {
    final File home = SilentJobsTest.newHome(m_tmp, false);
    openWizard(home);
    // With no templates and no databases, a warning naming the templates folder comes before the
    // wizard.
    final JDialog warning = showing(JDialog.class);
    assertTrue(find(warning, JOptionPane.class).get(0).getMessage().toString().contains(home + "/templates"));
    EventQueue.invokeAndWait(() -> warning.setVisible(false));
    final DBCAWizard wizard = showing(DBCAWizard.class);
    final List<LWCheckbox> boxes = find(wizard, LWCheckbox.class);
    // The first three choices are off and the fourth, templates, is chosen in their place.
    assertFalse(boxes.get(0).isEnabled() || boxes.get(1).isEnabled() || boxes.get(2).isEnabled());
    assertTrue(boxes.get(3).getState());
    Files.writeString(home.toPath().resolve("oratab"), "orcl:" + home + ":N\n");
    Files.copy(Paths.get("templates/general.dbt"), Files.createDirectory(home.toPath().resolve("templates")).resolve("general.dbt"));
    // After a database and a template are added, reinitialize reads them again and enables the
    // first three choices.
    EventQueue.invokeAndWait(((DatabaseOperationsPage) wizard.getPageAt(0))::reinitialize);
    assertTrue(boxes.get(0).isEnabled() && boxes.get(1).isEnabled() && boxes.get(2).isEnabled());
    cancel(wizard);
  }

  private String showSGA(MemParams params, boolean bAuto, int memTarget) throws Exception
  {
    final SGADistributionDialog dialog = new SGADistributionDialog(new Frame(), params, bAuto, memTarget);
    // invokeLater lets this thread go on polling for the dialog while the event thread shows it.
    EventQueue.invokeLater(dialog::showDialog);
    showing(SGADistributionDialog.class);
    final StringBuilder text = new StringBuilder();
    for (LWLabel label : find(dialog, LWLabel.class))
    {
      text.append(label.getText()).append(' ');
    }
    // Escape is sent as a key press to the dialog itself, and the dialog must then no longer be
    // displayable.
    EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
    assertFalse(dialog.isDisplayable());
    return text.toString();
  }

  @Test
  public void sgaDialogShowsTheSplitAndClosesOnEscape() throws Exception
  {
    final MemParams params = new MemParams();
    // 268435456 bytes is 256 MB and 134217728 is 128 MB, so the total is 384 MB.
    params.sga = 268435456;
    params.pga = 134217728;
    assertEquals("SGA: 256 MB PGA: 128 MB Total Memory: 384 MB ", showSGA(params, false, 0));
    // In automatic mode both parts read Automatic and the total is the given memory target of 2048
    // MB.
    assertEquals("SGA: Automatic MB PGA: Automatic MB Total Memory: 2048 MB ", showSGA(params, true, 2048));
  }
}
