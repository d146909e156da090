/*
 * Stand-in for the assistants' initialization parameter: a name and its value.
 */
package oracle.sysman.assistants.util.attributes;

public class DBParameter
{
  private final String m_name;
  private String m_value;

  public DBParameter(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  /** Sets the value; the stand-in keeps no record of whether it was modified. */
  public void setValue(String value, boolean bModified)
  {
    m_value = value;
  }

  /** The value as a number, 0 when there is none. */
  public long getLongValue()
  {
    return (m_value == null || m_value.isEmpty()) ? 0 : Long.parseLong(m_value.trim());
  }
}
