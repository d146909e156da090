/*
 * Stand-in for the assistants' operating-system utilities, for Unix-like systems.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers behind one shared instance: a unique name numbers the part before the extension
 * (x.log, then x1.log), copies overwrite the target, and SIDs come from oratab lines whose second
 * colon field is the home.
 */
public class OsUtilsBase implements OsUtils
{
  private static final OsUtils m_osUtils = new OsUtilsBase();

  public static OsUtils getOsUtils()
  {
    return m_osUtils;
  }

  public static boolean isLinux()
  {
    return System.getProperty("os.name").startsWith("Linux");
  }

  public String getUniqueFileName(String path)
  {
    final int dot = path.lastIndexOf('.') > path.lastIndexOf(File.separatorChar) ? path.lastIndexOf('.') : path.length();
    String unique = path;
    for (int i = 1; new File(unique).exists(); i++)
    {
      unique = path.substring(0, dot) + i + path.substring(dot);
    }
    return unique;
  }

  public boolean copyFile(String from, String to)
  {
    try
    {
      Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  public boolean deleteFile(String path)
  {
    return new File(path).delete();
  }

  public String[] enumerateSIDs(String oracleHome)
  {
    final List<String> sids = new ArrayList<String>();
    try
    {
      for (String line : Files.readAllLines(Paths.get(System.getProperty("oratab", "/etc/oratab"))))
      {
        final String[] fields = line.trim().split(":");
        if (!line.trim().startsWith("#") && fields.length > 1 && fields[1].equals(oracleHome))
        {
          sids.add(fields[0]);
        }
      }
    }
    catch (IOException e)
    {
      // no oratab: no databases
    }
    return sids.toArray(new String[0]);
  }
}
