/*
 * Stand-in for the assistants' operating-system utilities.
 */
package oracle.sysman.assistants.util;

public interface OsUtils
{
  /** The path itself when no file has it, else the path with the first free number before its extension. */
  String getUniqueFileName(String path);

  boolean copyFile(String from, String to);

  boolean deleteFile(String path);

  /** The SIDs of the oratab file (-Doratab, default /etc/oratab) whose home is the given one. */
  String[] enumerateSIDs(String oracleHome);
}
