/*
 * Stand-in for the EWT text wrapper that breaks lines at words; labels given it wrap at words.
 */
package oracle.ewt.textWrapper;

public class WordWrapper
{
  private static final WordWrapper m_wrapper = new WordWrapper();

  public static WordWrapper getTextWrapper()
  {
    return m_wrapper;
  }
}
