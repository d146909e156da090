/*
 * Shows a breakdown of SGA, PGA and their total, with each value followed by a unit label from the
 * Vtog message bundle. The constructor builds the grid in onCreate, centers the 350 by 200 window
 * on the parent, binds Escape to the Close button and processes mnemonics. That order matters
 * because m_closeButton exists only after onCreate. showDialog displays the dialog, and the Close
 * button disposes it.
 */
package oracle.sysman.assistants.dbca.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.painter.LinePainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.assistants.dbca.backend.MemParams;
import oracle.sysman.assistants.util.BufferedDialogExt;
import oracle.sysman.assistants.util.LWButtonExt;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.ButtonKeyListener;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.MnemonicUtils;
import oracle.sysman.emSDK.common.nls.MessageBundle;

/**
 * A dialog to display SGA and PGA information in detail.
 * 
 */

public class SGADistributionDialog extends BufferedDialogExt
                                   implements ActionListener
{
  /**
   * Shared by all instances; message 3004 from it is the unit text placed after each number.
   */
  private static MessageBundle m_msgBundle = new MessageBundle("Vtog");
  private LWButtonExt m_closeButton;

  public SGADistributionDialog(Frame parent, MemParams params, boolean bAuto, int memTarget)
  {
    super(parent, true);

    setSize(350,200);
    onCreate(params, bAuto, memTarget);
    WindowUtils.centerWindow(this, parent);
    // Called after onCreate so that m_closeButton is set; with a null button addEscapeListener
    // adds no key listener.
    addEscapeListener(this,m_closeButton); 
	MnemonicUtils.processMnemonic(this);
  }
  
  /**
   * Adds a key listener that ties Escape to the given button; a null dialog or button adds
   * nothing.
   */
  protected void addEscapeListener(BufferedDialog dialog, PushButton button)
  {
    if(dialog!=null && button!=null)
    {
      ButtonKeyListener listener = new ButtonKeyListener(KeyEvent.VK_ESCAPE, button);
      dialog.addKeyListener(listener);
    }  
  }

  private void onCreate(MemParams params, boolean bAuto, int memTarget)
  {
    ResourceBundle rbundle        = UIResource.getUIResource().getResource();
    GridBagLayout     gbl = new GridBagLayout();
    GridBagConstraints gbc= new GridBagConstraints();
    
    setLayout(gbl);
    setTitle(rbundle.getString("SGA_DIST_DLG_TITLE"));

    long sga = 0;
    long pga = 0;
    LWLabel sgaLabel = new LWLabel(rbundle.getString("SGA"));
    Layout.AddComponent(sgaLabel, this, gbl, gbc,
                       GridBagConstraints.NONE, GridBagConstraints.WEST,
                       GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                       new Insets(10,10,0,0));
	// A value of -1 leaves the shown amount at 0. Otherwise the value is divided by 1024*1024 with
	// integer division, so 268435456 shows as 256 and 1000000 shows as 0.
	if (params.sga != -1)
	{
	  sga = params.sga/(1024*1024);
	}
    LWLabel sgaText = new LWLabel(Long.toString(sga),
                                  2);
    // In automatic mode the number is replaced by the AUTOMATIC string; the computed sga is still
    // used, but only for the total in manual mode.
    if (bAuto)
	{
      sgaText.setText(rbundle.getString("AUTOMATIC"));
	}
    Layout.AddComponent(sgaText, this, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                        new Insets(10,10,0,0));
    LWLabel sgaUnit = new LWLabel(m_msgBundle.getMessage("3004", false));
    Layout.AddComponent(sgaUnit, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0,
                        new Insets(10,10,0,0));

    LWLabel pgaLabel = new LWLabel(rbundle.getString("PGA"));
    Layout.AddComponent(pgaLabel, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                        new Insets(10,10,0,0));
	// Same rule as for SGA: 134217728 shows as 128, and -1 shows as 0.
	if (params.pga != -1)
	{
	  pga = params.pga/(1024*1024);
	}
    LWLabel pgaText = new LWLabel(Long.toString(pga),
                                  2);
    if (bAuto)
	{
      pgaText.setText(rbundle.getString("AUTOMATIC"));
	}
    Layout.AddComponent(pgaText, this, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                        new Insets(10,10,0,0));
    LWLabel pgaUnit = new LWLabel(m_msgBundle.getMessage("3004", false));
    Layout.AddComponent(pgaUnit, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0,
                        new Insets(10,10,0,0));

    // A painted line separates the two parts from the total row.
    EwtComponent line = new EwtComponent();
    line.setFill(new LinePainter(true, true));
    Layout.AddComponent(line, this, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0,
                        new Insets(10,10,0,10));

    LWLabel totalMemoryLabel = new LWLabel(rbundle.getString("TOTAL_MEM"));
    Layout.AddComponent(totalMemoryLabel, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                        new Insets(10,10,0,0));
    long totalMemory = 0;
	// In automatic mode the total is memTarget, shown unchanged without the 1024*1024 division.
	// Otherwise it is the sum of the two shown values, so 256 and 128 give 384, and the truncation
	// of each part carries into the sum.
	if (bAuto)
	{
	  totalMemory = memTarget;
	}
	else
	{
	  totalMemory = sga + pga;
	}
    LWLabel totalMemoryText = new LWLabel(Long.toString(totalMemory),
                                  2);
    Layout.AddComponent(totalMemoryText, this, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                        new Insets(10,10,0,0));
    LWLabel totalMemoryUnit = new LWLabel(m_msgBundle.getMessage("3004", false));
    Layout.AddComponent(totalMemoryUnit, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                        new Insets(10,10,0,0));

    m_closeButton = new LWButtonExt(rbundle.getString("CLOSE_BUTTON"));
    m_closeButton.addActionListener(this);
    ButtonBar buttonBar = new ButtonBar();
    buttonBar.add(m_closeButton);
    // The button bar sits below the total row with a 20-pixel top gap.
    Layout.AddComponent(buttonBar, this, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.SOUTH,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1, 0,
                        new Insets(20,10,10,0));

  }

  public void showDialog()
  {
    setVisible(true);
  }

  /**
   * Only the Close button is handled here; disposing it ends the dialog.
   */
  public void actionPerformed(ActionEvent event)
  {    
    if (event.getSource() == m_closeButton)
      dispose();
  }  
}
