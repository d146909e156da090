/*
 * Stand-in for the VTX window utilities.
 */
package oracle.sysman.vtx;

import java.awt.Cursor;
import java.awt.Frame;

public class VtxWindowsUtil
{
  public static void setCursor(int cursorType, Frame frame)
  {
    if (frame != null)
    {
      frame.setCursor(Cursor.getPredefinedCursor(cursorType));
    }
  }
}
