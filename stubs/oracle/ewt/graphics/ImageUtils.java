/*
 * Stand-in for the EWT image loader: an image resource named relative to a class's package (".."
 * allowed) or absolute, loaded completely; null when there is none.
 */
package oracle.ewt.graphics;

import java.awt.Image;
import java.net.URI;
import java.net.URL;
import javax.swing.ImageIcon;

public class ImageUtils
{
  public static Image getImageResource(Class<?> c, String name)
  {
    final String path = name.startsWith("/") ? name.substring(1)
                        : c.getPackageName().replace('.', '/') + "/" + name;
    final URL url = c.getClassLoader().getResource(URI.create(path).normalize().toString());
    return (url == null) ? null : new ImageIcon(url).getImage();
  }
}
