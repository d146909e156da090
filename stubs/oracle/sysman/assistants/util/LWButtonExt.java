/*
 * Stand-in for the assistants' push button.
 */
package oracle.sysman.assistants.util;

import oracle.ewt.button.PushButton;

public class LWButtonExt extends PushButton
{
  public LWButtonExt(String label)
  {
    super(label);
  }
}
