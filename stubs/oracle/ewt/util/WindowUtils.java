/*
 * Stand-in for the EWT window utilities.
 */
package oracle.ewt.util;

import java.awt.Component;
import java.awt.Window;

public class WindowUtils
{
  /** Centers the window on the parent, or on the screen when the parent is not showing. */
  public static void centerWindow(Window window, Component parent)
  {
    window.setLocationRelativeTo(parent);
  }
}
