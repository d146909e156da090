/*
 * A page of the assistant's wizard, which knows the host that the wizard runs for.
 */
package oracle.sysman.assistants.dbca.ui;

import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

public class DBCAWizardPageExt extends WizardPageExt
{
  public Host getHost()
  {
    return ((DBCAWizard) getWizard()).getHost();
  }
}
