/*
 * Stand-in for the EWT line painter: a horizontal or vertical line through the middle of the area,
 * etched (a dark line with a light one beside it) or plain.
 */
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Graphics;

public class LinePainter
{
  private final boolean m_horizontal;
  private final boolean m_etched;

  public LinePainter(boolean horizontal, boolean etched)
  {
    m_horizontal = horizontal;
    m_etched = etched;
  }

  public void paint(Graphics g, int width, int height)
  {
    final int x = width / 2;
    final int y = height / 2;
    g.setColor(Color.gray);
    drawLine(g, x, y, width, height);
    if (m_etched)
    {
      g.setColor(Color.white);
      drawLine(g, x + 1, y + 1, width, height);
    }
  }

  private void drawLine(Graphics g, int x, int y, int width, int height)
  {
    if (m_horizontal)
    {
      g.drawLine(0, y, width, y);
    }
    else
    {
      g.drawLine(x, 0, x, height);
    }
  }
}
