/*
 * Stand-in for the assistants' multi-line label: read-only text wrapped at words to the width it
 * is given.
 */
package oracle.sysman.assistants.util;

import javax.swing.JTextArea;

import oracle.ewt.textWrapper.WordWrapper;

public class ConstrainedMultiLineLabel extends JTextArea
{
  public ConstrainedMultiLineLabel(WordWrapper wrapper, String text)
  {
    super(text, 0, 40);
    setLineWrap(true);
    setWrapStyleWord(true);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
  }
}
