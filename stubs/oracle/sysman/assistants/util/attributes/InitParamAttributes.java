/*
 * Stand-in for the assistants' initialization parameters: name=value lines as a parameter file
 * holds them, kept in name order. getDBParameter adds a parameter without a value when it is
 * missing; only parameters with a value are stored.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class InitParamAttributes
{
  private final Map<String, DBParameter> m_params = new TreeMap<String, DBParameter>();

  public DBParameter getDBParameter(String name)
  {
    return m_params.computeIfAbsent(name, n -> new DBParameter(n, null));
  }

  /** Replaces the parameters with those of the file. */
  public void load(File file) throws IOException
  {
    final Properties props = new Properties();
    try (Reader reader = new FileReader(file))
    {
      props.load(reader);
    }
    m_params.clear();
    for (String name : props.stringPropertyNames())
    {
      m_params.put(name, new DBParameter(name, props.getProperty(name)));
    }
  }

  public void store(File file) throws IOException
  {
    try (PrintWriter writer = new PrintWriter(file))
    {
      for (DBParameter param : m_params.values())
      {
        if (param.getValue() != null)
        {
          writer.println(param.getName() + "=" + param.getValue());
        }
      }
    }
  }

  /** Removes every parameter whose name starts with the prefix. */
  public void removeParameters(String prefix)
  {
    m_params.keySet().removeIf(name -> name.startsWith(prefix));
  }
}
