/*
 * Stand-in for the assistants' message handler: shows a message of a type (0 information,
 * 1 warning) with buttons (YES_NO asks yes or no) and returns the answer.
 */
package oracle.sysman.assistants.util;

public abstract class MessageHandler
{
  public static final int YES_NO = 3;
  public static final int YES = 4;
  public static final int NO = 5;

  public abstract int showMessage(String message, int type, int buttons, int defaultAnswer);

  public int showMessage(String message)
  {
    return showMessage(message, 0, 1, 0);
  }

  public int showMessage(String message, int type)
  {
    return showMessage(message, type, 1, 0);
  }
}
