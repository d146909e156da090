/*
 * A modal dialog that shows the host's completion message until its button closes it.
 */
package oracle.sysman.assistants.dbca.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.util.BufferedDialogExt;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.LWButtonExt;

/**
 * Lays the dialog out as a word-wrapped message over a row of buttons, taking its title and button
 * label from the window texts.
 */
public class CompletionDialog extends BufferedDialogExt
{
  public CompletionDialog(Frame parent, Host host)
  {
    super(parent, true);
    final ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setTitle(rbundle.getString("COMPLETION_DIALOG_TITLE"));
    final ConstrainedMultiLineLabel message = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), host.getCompletionMessage());
    // Insets are top, left, bottom and right in pixels; the bottom gap is 10 rather than 20, which
    // keeps the message closer to the button bar under it.
    message.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
    final LWButtonExt okButton = new LWButtonExt(rbundle.getString("OK_BUTTON"));
    // The button only hides the dialog and does not dispose it, so the window stays displayable
    // after it closes.
    okButton.addActionListener(event -> setVisible(false));
    final ButtonBar buttonBar = new ButtonBar();
    buttonBar.add(okButton);
    add(message, BorderLayout.CENTER);
    add(buttonBar, BorderLayout.SOUTH);
    // pack sizes the dialog to the wrapped message and the button bar before placing it, so
    // centring over the parent uses the final size.
    pack();
    setLocationRelativeTo(parent);
  }

  /**
   * Uses the host's own top-level frame as the owner, so the caller only needs the host.
   */
  public CompletionDialog(UIHost host)
  {
    this(host.getTopLevelFrame(), host);
  }
}
