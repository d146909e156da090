/*
 * The database templates of the home's template folder: *.dbt files, each a properties file of the
 * initialization parameters of a new database. The template last loaded is kept until cleared.
 */
package oracle.sysman.assistants.dbca.backend;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.sysman.assistants.util.attributes.InitParamAttributes;

public class TemplateManager
{
  private final String m_location;
  private String m_loadedName;
  private InitParamAttributes m_loaded;

  public TemplateManager(String location)
  {
    m_location = location;
  }

  public List<String> getTemplates()
  {
    final String[] names = new File(m_location).list((dir, name) -> name.endsWith(".dbt"));
    return (names == null) ? Collections.<String>emptyList() : Arrays.asList(names);
  }

  public String getDefaultTemplateLocation()
  {
    return m_location;
  }

  /** The named template's parameters, loaded unless it is the one already loaded. */
  public InitParamAttributes loadTemplate(String name) throws IOException
  {
    if (m_loaded == null || !m_loadedName.equals(name))
    {
      final InitParamAttributes template = new InitParamAttributes();
      template.load(new File(m_location + File.separator + name));
      m_loaded = template;
      m_loadedName = name;
    }
    return m_loaded;
  }

  public void clearLoadedTemplate()
  {
    m_loaded = null;
    m_loadedName = null;
  }
}
