/*
 * Stand-in for the EWT lightweight container: a panel that can be filled by a painter.
 */
package oracle.ewt;

import java.awt.Graphics;
import javax.swing.JPanel;

import oracle.ewt.painter.LinePainter;

public class EwtComponent extends JPanel
{
  private LinePainter m_fill;

  public void setFill(LinePainter fill)
  {
    m_fill = fill;
    repaint();
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (m_fill != null)
    {
      m_fill.paint(g, getWidth(), getHeight());
    }
  }
}
