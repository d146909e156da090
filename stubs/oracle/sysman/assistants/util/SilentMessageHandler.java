/*
 * Stand-in for the assistants' silent message handler: appends each message as a line to the log
 * file, or prints it on standard output when the file is null. It cannot ask, so every question
 * gets its default answer.
 */
package oracle.sysman.assistants.util;

import java.io.FileWriter;
import java.io.IOException;

public class SilentMessageHandler extends MessageHandler
{
  private final String m_logFile;

  public SilentMessageHandler(String logFile)
  {
    m_logFile = logFile;
  }

  public int showMessage(String message, int type, int buttons, int defaultAnswer)
  {
    if (m_logFile == null)
    {
      System.out.println(message);
      return defaultAnswer;
    }
    try (FileWriter writer = new FileWriter(m_logFile, true))
    {
      writer.write(message + System.lineSeparator());
    }
    catch (IOException e)
    {
      System.err.println(message);
    }
    return defaultAnswer;
  }
}
