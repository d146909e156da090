/*
 * Stand-in for the assistants' dialog base class.
 */
package oracle.sysman.assistants.util;

import java.awt.Frame;

import oracle.ewt.lwAWT.BufferedDialog;

public class BufferedDialogExt extends BufferedDialog
{
  public BufferedDialogExt(Frame parent, boolean modal)
  {
    super(parent, modal);
  }
}
