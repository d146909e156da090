/*
 * Stand-in for the EWT image canvas: shows an image at its own size.
 */
package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import javax.swing.JComponent;

public class ImageCanvas extends JComponent
{
  private final Image m_image;

  public ImageCanvas(Image image)
  {
    m_image = image;
  }

  public Dimension getPreferredSize()
  {
    return (m_image == null) ? new Dimension() : new Dimension(m_image.getWidth(this), m_image.getHeight(this));
  }

  protected void paintComponent(Graphics g)
  {
    if (m_image != null)
    {
      g.drawImage(m_image, 0, 0, this);
    }
  }
}
