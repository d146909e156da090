/*
 * The base of the assistant's hosts (silent, progress-only and the wizard). It holds the command
 * line, the attributes of the operation and its mode, runs the checks that need more than the
 * verifier, and executes the operation's steps on the home's files, the oratab file and the
 * cluster's registrations, reporting each step to a StepProgressor.
 */
package oracle.sysman.assistants.dbca.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.install.InstallException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.hasi.HADatabaseUtils;
import oracle.sysman.assistants.util.hasi.HAUtils;
import oracle.sysman.assistants.util.step.StepProgressor;

/**
 * Dbca.main builds one host and then calls initialize, run and getExitStatus, in that order.
 */
public abstract class Host
{
  /** The version of this program; the cluster software must not be older for HA registration. */
  private static final String VERSION = "11.2.0.1.0";

  protected CommandLineArguments m_cmdArgs;
  protected CommonAttributes m_commonAttr;
  private final Verifier m_verifier = new Verifier(this);
  private final TemplateManager m_templateManager;
  private final InitParamAttributes m_initParams = new InitParamAttributes();
  private final StorageAttributes m_storage = new StorageAttributes();
  /**
   * Starts as the command line's mode and can be replaced by setModes. It is read as a bit mask,
   * and it also forms the resource keys OPERATION_<mode> and COMPLETION_<mode>.
   */
  private int m_mode;
  /**
   * Stays 0 unless setExitStatus is called, for example by executeSteps on a failed step. Dbca
   * passes it to System.exit.
   */
  private int m_exitStatus;
  private String m_credUser;
  private String m_credPw;
  private String m_credService;
  private boolean m_isHARunning;
  private boolean m_haRegistrationRequired;
  private boolean m_dsRegistered;
  private boolean m_dsRegistration;
  /** The registered database that getDatabaseSid found, or null. */
  private String m_sid;

  public Host(String oracleHome, CommandLineArguments cmdArgs)
  {
    m_cmdArgs = cmdArgs;
    m_commonAttr = new CommonAttributes(oracleHome);
    // The templates folder sits directly under the home.
    m_templateManager = new TemplateManager(oracleHome + CommonAttributes.FILE_SEPARATOR + "templates");
    m_mode = cmdArgs.m_mode;
    // An override of setUpFromCommandLine runs here, inside the base constructor, before the
    // subclass's own field initializers have run.
    setUpFromCommandLine();
    // Must come after m_mode is assigned, because isHARegistrationNeeded tests the creation bit.
    m_haRegistrationRequired = isHARegistrationNeeded();
  }

  /** Puts the command line's database details into the common attributes. */
  protected void setUpFromCommandLine()
  {
    m_commonAttr.setGDBName(m_cmdArgs.m_gdbname);
    m_commonAttr.setServerPoolCreationForced(m_cmdArgs.m_forceServerPoolCreation);
  }

  /**
   * The rule of DatabaseOperationsPage.validate, without its question: a creation registers with
   * a cluster whose version passes checkCRSVersion, or with HA software configured and running.
   */
  private boolean isHARegistrationNeeded()
  {
    // Only creation asks the cluster. Every other mode counts as needing registration.
    if (!isDBCreationMode())
    {
      return true;
    }
    try
    {
      final HAUtils haUtils = HAUtils.getInstance();
      // On a cluster the version check decides. Otherwise the HA stack must be both configured and
      // running. An InstallException from either query yields false.
      return haUtils.isCluster() ? checkCRSVersion() : haUtils.isHASConfigured() && haUtils.isHASRunning();
    }
    catch (InstallException e)
    {
      Trace.out(e);
      return false;
    }
  }

  public void initialize()
  {
    m_commonAttr.getOracleHomeObject().initOptions();
  }

  /** Runs the operation, then cleans up. */
  public void run()
  {
    // cleanup is not in a finally block, so an exception thrown by performOperation skips it.
    performOperation();
    cleanup();
  }

  protected abstract void performOperation();

  public abstract MessageHandler getMessageHandler();

  public void cleanup()
  {
    Trace.out("Host->cleanup: exit status " + m_exitStatus);
  }

  public void showCompletionMessage()
  {
    getMessageHandler().showMessage(getCompletionMessage());
  }

  /** The text for the finished operation, naming the database and the instance it modified. */
  public String getCompletionMessage()
  {
    // The key comes from the mode, for example mode 1 gives COMPLETION_1. {0} is the database name
    // and {1} the modified instance name. ResourceBundle.getString throws MissingResourceException
    // when a mode has no key.
    return MessageFormat.format(BackendResource.getBackendResource().getStringResource().getString("COMPLETION_" + m_mode),
                                m_commonAttr.getDBName(), m_commonAttr.getOPSAttributes().getModifiedInstanceName());
  }

  /**
   * Formats the named message with the values as {0}, {1}, …. Verifier and MemoryCalculator reach
   * it within the package.
   */
  void report(String key, Object... values)
  {
    getMessageHandler().showMessage(MessageFormat.format(
      BackendResource.getBackendResource().getMessageResource().getString(key), values));
  }

  public void setModes(int mode)
  {
    m_mode = mode;
  }

  public int getCurrentMode()
  {
    return m_mode;
  }

  public boolean isModeSet(int mode)
  {
    // True when any bit of the argument is set. For example, with mode 4096, isModeSet(2048) is
    // false, and with mode 0 every test is false.
    return (m_mode & mode) != 0;
  }

  public boolean isDBCreationMode()
  {
    return isModeSet(1);
  }

  /** Whether the cluster software says that this machine is a cluster node. */
  public boolean isOPS()
  {
    try
    {
      // An InstallException is treated as not being a cluster.
      return HAUtils.getInstance().isCluster();
    }
    catch (InstallException e)
    {
      Trace.out(e);
      return false;
    }
  }

  public void setExitStatus(int status)
  {
    m_exitStatus = status;
  }

  public int getExitStatus()
  {
    return m_exitStatus;
  }

  public CommandLineArguments getCommandLineArguments()
  {
    return m_cmdArgs;
  }

  public CommonAttributes getCommonAttributes()
  {
    return m_commonAttr;
  }

  public Verifier getVerifier()
  {
    return m_verifier;
  }

  public TemplateManager getTemplateManager()
  {
    return m_templateManager;
  }

  public InitParamAttributes getInitParamAttributes()
  {
    return m_initParams;
  }

  public StorageAttributes getStorageAtributes()
  {
    return m_storage;
  }

  public boolean useRawDevices()
  {
    return m_storage.hasRawDevices();
  }

  public String getLoggingFolder()
  {
    return m_commonAttr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "log";
  }

  File getDatabaseFile(String sid, String extension)
  {
    // For example, sid "orcl" with ".ora" gives <home>/dbs/orcl.ora.
    return new File(m_commonAttr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + "dbs", sid + extension);
  }

  private static Path getOratab()
  {
    // The system property "oratab" can point the entry steps at another file; otherwise
    // /etc/oratab is used.
    return Paths.get(System.getProperty("oratab", "/etc/oratab"));
  }

  /** Whether oratab lists the SID for this home. */
  boolean isSIDInOratab(String sid)
  {
    // Asks OsUtilsBase for the SIDs it lists for this home.
    return Arrays.asList(OsUtilsBase.getOsUtils().enumerateSIDs(m_commonAttr.getOracleHome())).contains(sid);
  }

  static String hashPassword(String password)
  {
    try
    {
      // SHA-256 of the UTF-8 bytes, as 64 lowercase hex digits. This is the form that
      // CREATE_PASSWORD_FILE writes and Verifier.validateCredentials compares.
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
    }
    catch (NoSuchAlgorithmException e)
    {
      // Every Java platform must provide SHA-256, so this is not expected to happen.
      throw new IllegalStateException(e);
    }
  }

  public void setCredUser(String user)
  {
    m_credUser = user;
  }

  public String getCredUser()
  {
    return m_credUser;
  }

  public void setCredPw(String password)
  {
    m_credPw = password;
  }

  public String getCredPw()
  {
    return m_credPw;
  }

  public void setCredService(String service)
  {
    m_credService = service;
  }

  public String getCredService()
  {
    return m_credService;
  }

  public void setIsHARunning(boolean running)
  {
    m_isHARunning = running;
  }

  public void setHARegistrationRequired(boolean required)
  {
    m_haRegistrationRequired = required;
  }

  public boolean isHARegistrationRequired()
  {
    return m_haRegistrationRequired;
  }

  public void setDSRegistered(boolean registered)
  {
    m_dsRegistered = registered;
  }

  public void setDSRegistration(boolean registration)
  {
    m_dsRegistration = registration;
  }

  /** Whether the cluster software's version is not older than this program's. */
  public boolean checkCRSVersion()
  {
    final String version = HAUtils.getInstance().getCRSVersion();
    Trace.out("Host->checkCRSVersion: " + version + " against " + VERSION);
    // Arrays.compare goes element by element, and a shorter prefix counts as smaller. So
    // "11.2.0.2.0" passes, "11.1.0.7.0" fails and "11.2" fails. A null version fails.
    return (version != null) && Arrays.compare(versionNumbers(version), versionNumbers(VERSION)) >= 0;
  }

  private static int[] versionNumbers(String version)
  {
    // The dot is escaped because split takes a regular expression. A non-numeric field makes
    // parseInt throw NumberFormatException.
    return Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
  }

  /**
   * For creation: the nodes (command line, else the cluster's), an instance per node (the SID and
   * its number) and the local node and instance. For add instance: the next free instance.
   */
  public void createOPSConfiguration()
  {
    final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
    final String sid = m_commonAttr.getDBName();
    // Add instance takes the highest number that follows the SID prefix in the existing names and
    // adds 1. For example, orcl1 and orcl3 give orcl4, and no instances give orcl1. Each name must
    // be the SID followed by digits, or parseInt throws.
    if (isModeSet(4096))
    {
      int last = 0;
      for (String instance : opsAttrib.getInstanceNames())
      {
        last = Math.max(last, Integer.parseInt(instance.substring(sid.length())));
      }
      opsAttrib.setModifiedInstanceName(sid + (last + 1));
      return;
    }
    // Nodes given on the command line take precedence over the cluster's node list.
    final String[] nodes = (m_cmdArgs.getNodeinfo() != null) ? m_cmdArgs.getNodeinfo() : HAUtils.getInstance().getNodeNames();
    final String localNode = HAUtils.getInstance().getLocalNode();
    final String[] instances = new String[nodes.length];
    for (int i = 0; i < nodes.length; i++)
    {
      // Instances are numbered by node position, starting at 1, so nodes {n1,n2} get orcl1 and
      // orcl2. The local instance is set only when the local node is in the list.
      instances[i] = sid + (i + 1);
      if (nodes[i].equals(localNode))
      {
        opsAttrib.setLocalInstanceName(instances[i]);
      }
    }
    opsAttrib.setNodeNames(nodes);
    opsAttrib.setInstanceNames(instances);
    opsAttrib.setLocalNodeName(localNode);
  }

  /** Every node of the cluster attributes, and the node to be added, has a VIP. */
  public boolean validateVIPs(String label)
  {
    final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
    // Copied into an ArrayList because the list from Arrays.asList has a fixed size and add would
    // throw.
    final List<String> nodes = new ArrayList<String>(Arrays.asList(opsAttrib.getNodeNames()));
    if (opsAttrib.getModifiedNodeName() != null)
    {
      nodes.add(opsAttrib.getModifiedNodeName());
    }
    for (String node : nodes)
    {
      // Stops at the first node without a VIP and reports only that node.
      if (HAUtils.getInstance().getNodeVIP(node) == null)
      {
        report("NO_VIP", label, node);
        return false;
      }
    }
    return true;
  }

  /**
   * Finds the registered database of this unique name (its first label): sets its instances,
   * nodes and the local node and instance in the cluster attributes, and returns its SID, or null.
   */
  public String getDatabaseSid(String dbUniqueName)
  {
    // Reset first, so a failed lookup leaves null. validate reads this field for add and delete
    // instance, so this lookup must run before validate.
    m_sid = null;
    if (dbUniqueName == null)
    {
      return null;
    }
    // Only the first dot-separated label is used, so "orcl.world" looks up "orcl".
    final String dbName = dbUniqueName.split("\\.", 2)[0];
    try
    {
      final HADatabaseUtils dbUtils = new HADatabaseUtils(dbName);
      final Map<String, String> instances = dbUtils.getInstances();
      final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
      opsAttrib.setInstanceNames(instances.keySet().toArray(new String[0]));
      opsAttrib.setNodeNames(instances.values().toArray(new String[0]));
      opsAttrib.setLocalNodeName(HAUtils.getInstance().getLocalNode());
      opsAttrib.setLocalInstanceName(dbUtils.getLocalInstanceName());
      // Set only after every lookup has succeeded. A SoftwareModuleException leaves it null, and
      // the instance and node lists may be partly updated by then.
      m_sid = dbName;
    }
    catch (SoftwareModuleException e)
    {
      Trace.out(e);
    }
    return m_sid;
  }

  /** What the mode needs is there: the names, passwords and a free SID or an existing database. */
  public boolean validate()
  {
    final String sid = m_commonAttr.getDBName();
    String key = null;
    // Only the first failing check is reported. Its message gets the SID as {0}.
    if (sid == null)
    {
      key = "NO_GDBNAME";
    }
    else if (isDBCreationMode())
    {
      final String sidError = m_verifier.getSIDError(sid);
      // A missing SYS password is reported before a SID error, even though the SID check has
      // already run.
      if (m_cmdArgs.m_sysPassword == null)
      {
        key = "NO_SYS_PASSWORD";
      }
      else if (sidError != null)
      {
        // getSIDError returns an already formatted text, so it is shown as it is rather than
        // through report.
        getMessageHandler().showMessage(sidError);
        return false;
      }
    }
    else if (isModeSet(4096) || isModeSet(2048))
    {
      // setCredUser and setCredPw must be called before validate, and getDatabaseSid too so that
      // m_sid is known.
      if (m_credUser == null || m_credPw == null)
      {
        key = "NO_CREDENTIALS";
      }
      else if (m_sid == null)
      {
        key = "DB_NOT_FOUND";
      }
      else if (isModeSet(4096) && m_cmdArgs.m_nodeinfo == null)
      {
        key = "NO_NODEINFO";
      }
      else if (isModeSet(2048) && m_cmdArgs.m_instanceName == null)
      {
        key = "NO_INSTANCE_NAME";
      }
    }
    else if (!isSIDInOratab(sid))
    {
      key = "DB_NOT_FOUND";
    }
    else if (isModeSet(256) && m_cmdArgs.m_initParams == null)
    {
      key = "NO_INIT_PARAMS";
    }
    if (key != null)
    {
      report(key, sid);
      return false;
    }
    return true;
  }

  /** The instance is registered with the database and is not the local one. */
  public boolean isInstanceDeletable(String instance)
  {
    final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
    // Only instances that getDatabaseSid or createOPSConfiguration put in the list count as
    // registered.
    if (!Arrays.asList(opsAttrib.getInstanceNames()).contains(instance))
    {
      report("INSTANCE_NOT_FOUND", instance, m_commonAttr.getDBName());
      return false;
    }
    if (instance.equals(opsAttrib.getLocalInstanceName()))
    {
      report("LOCAL_INSTANCE_NOT_DELETABLE", instance);
      return false;
    }
    return true;
  }

  public void setUpForInstanceMgmt(String localInstance)
  {
    Trace.out("Host->setUpForInstanceMgmt: local instance " + localInstance);
    // localInstance is only traced. The work is loading the parameter file.
    setUpForAddInstanceMgmt();
  }

  /** Loads the database's parameter file into the init parameter attributes. */
  public void setUpForAddInstanceMgmt()
  {
    try
    {
      // A read failure is only traced, and the attributes keep whatever they held before.
      m_initParams.load(getDatabaseFile(m_commonAttr.getDBName(), ".ora"));
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }

  /**
   * Runs the mode's steps, announcing and counting each through the progressor, then shows the
   * completion message. A failing step is reported and sets exit status 1.
   */
  public void executeSteps(StepProgressor progressor)
  {
    final ResourceBundle strings = BackendResource.getBackendResource().getStringResource();
    final List<String> steps = getSteps();
    final String[] names = new String[steps.size()];
    // All step names are looked up before the progressor starts, so a missing key throws before
    // any step runs.
    for (int i = 0; i < names.length; i++)
    {
      names[i] = strings.getString(steps.get(i));
    }
    progressor.setOperationName(strings.getString("OPERATION_" + m_mode));
    progressor.setOperationMessage(MessageFormat.format(strings.getString("OPERATION_MESSAGE"), m_commonAttr.getGlobalDBUniqueName()));
    progressor.setSteps(names);
    progressor.setTotal(names.length);
    progressor.startProgressor();
    try
    {
      for (String step : steps)
      {
        // Each step is announced before it runs and counted after it. Because the total equals the
        // number of steps, a full run ends with the count equal to the total.
        progressor.progressToNextStep(true);
        runStep(step);
        progressor.progress(1);
      }
    }
    catch (Exception e)
    {
      Trace.out(e);
      report("STEP_FAILED", e.getMessage());
      setExitStatus(1);
      progressor.setProgressDone(false);
      return;
    }
    progressor.endProgressor();
    progressor.setProgressDone(true);
    showCompletionMessage();
  }

  private List<String> getSteps()
  {
    final List<String> steps = new ArrayList<String>();
    if (isDBCreationMode())
    {
      // The parameter file is written first, then the password file, then the oratab entry.
      // Registration, when it happens, comes last.
      steps.addAll(Arrays.asList("CREATE_PARAMETER_FILE", "CREATE_PASSWORD_FILE", "ADD_ORATAB_ENTRY"));
      if (isOPS() || isHARegistrationRequired())
      {
        steps.add("REGISTER_DATABASE");
      }
    }
    else if (isModeSet(256))
    {
      steps.add("APPLY_INIT_PARAMS");
    }
    else if (isModeSet(8192))
    {
      // Unregistering is added only for a registered SID, so deleting a database that was never
      // registered still runs the file and oratab steps.
      if (HAUtils.getInstance().isSIDRegistered(m_commonAttr.getDBName()))
      {
        steps.add("UNREGISTER_DATABASE");
      }
      steps.addAll(Arrays.asList("DELETE_DATABASE_FILES", "REMOVE_ORATAB_ENTRY"));
    }
    else if (isModeSet(4096))
    {
      steps.addAll(Arrays.asList("ADD_INSTANCE_PARAMETERS", "REGISTER_INSTANCE"));
    }
    else if (isModeSet(2048))
    {
      steps.addAll(Arrays.asList("UNREGISTER_INSTANCE", "REMOVE_INSTANCE_PARAMETERS"));
    }
    return steps;
  }

  private void runStep(String step) throws Exception
  {
    final String db = m_commonAttr.getDBName();
    final String home = m_commonAttr.getOracleHome();
    final File paramFile = getDatabaseFile(db, ".ora");
    final CommonOPSAttributes opsAttrib = m_commonAttr.getOPSAttributes();
    final String instance = opsAttrib.getModifiedInstanceName();
    switch (step)
    {
      case "CREATE_PARAMETER_FILE":
        createParameterFile(paramFile);
        break;
      case "CREATE_PASSWORD_FILE":
        // Replaces any existing password file with the single line "sys=<hex hash>". Verifier
        // reads it as properties keyed by the lower-cased user name.
        Files.write(getDatabaseFile(db, ".pwd").toPath(), Arrays.asList("sys=" + hashPassword(m_cmdArgs.m_sysPassword)));
        break;
      case "ADD_ORATAB_ENTRY":
        // Appends the line "db:home:N", creating the file when it is missing.
        Files.write(getOratab(), Arrays.asList(db + ":" + home + ":N"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        break;
      case "REGISTER_DATABASE":
        HAUtils.getInstance().registerDatabase(db, home, m_cmdArgs.m_serverPoolName);
        // On a single node, one instance named after the database is registered on the local node.
        // On a cluster, instance i is paired with node i.
        final String[] instances = isOPS() ? opsAttrib.getInstanceNames() : new String[] { db };
        final String[] nodes = isOPS() ? opsAttrib.getNodeNames() : new String[] { HAUtils.getInstance().getLocalNode() };
        for (int i = 0; i < instances.length; i++)
        {
          new HADatabaseUtils(db).addInstance(instances[i], nodes[i]);
        }
        break;
      case "APPLY_INIT_PARAMS":
        m_initParams.load(paramFile);
        for (String param : m_cmdArgs.m_initParams.split(","))
        {
          // The limit of 2 keeps any '=' inside a value. For example, "processes=300,
          // sga_target=1G" sets two trimmed pairs. An entry without '=' throws, and executeSteps
          // reports that as a failed step.
          final String[] nameValue = param.split("=", 2);
          m_initParams.getDBParameter(nameValue[0].trim()).setValue(nameValue[1].trim(), true);
        }
        m_initParams.store(paramFile);
        break;
      case "UNREGISTER_DATABASE":
        HAUtils.getInstance().unregisterDatabase(db);
        break;
      case "DELETE_DATABASE_FILES":
        // Files that do not exist are skipped without error.
        Files.deleteIfExists(paramFile.toPath());
        Files.deleteIfExists(getDatabaseFile(db, ".pwd").toPath());
        break;
      case "REMOVE_ORATAB_ENTRY":
        final List<String> lines = Files.readAllLines(getOratab());
        // Removes only the lines for this database on this home, so the same SID under another
        // home is kept. The whole file is then rewritten.
        lines.removeIf(line -> line.startsWith(db + ":" + home + ":"));
        Files.write(getOratab(), lines);
        break;
      case "ADD_INSTANCE_PARAMETERS":
        m_initParams.load(paramFile);
        // The instance number is the suffix after the database name, for example orcl4 gives "4".
        // It is used for both instance_number and thread.
        setInstanceParameters(m_initParams, instance, instance.substring(db.length()));
        m_initParams.store(paramFile);
        break;
      case "REGISTER_INSTANCE":
        new HADatabaseUtils(db).addInstance(instance, opsAttrib.getModifiedNodeName());
        break;
      case "UNREGISTER_INSTANCE":
        new HADatabaseUtils(db).removeInstance(instance);
        break;
      case "REMOVE_INSTANCE_PARAMETERS":
        m_initParams.load(paramFile);
        // Removes the parameters prefixed with "orcl2.", for example, which are the ones that
        // apply only to that instance.
        m_initParams.removeParameters(instance + ".");
        m_initParams.store(paramFile);
        break;
    }
  }

  /**
   * The template's parameters with db_name, db_domain, control_files (the raw devices' when they
   * are used, else under the datafile destination), the recovery area when one is given and, on a
   * cluster, each instance's parameters.
   */
  private void createParameterFile(File paramFile) throws IOException
  {
    final String db = m_commonAttr.getDBName();
    final InitParamAttributes params = m_templateManager.loadTemplate(m_cmdArgs.m_templateName);
    // The destination always ends with the database folder and a separator, for example
    // <home>/oradata/orcl/.
    final String dest = ((m_cmdArgs.m_datafileDest != null) ? m_cmdArgs.m_datafileDest
                         : m_commonAttr.getOracleHome() + File.separator + "oradata") + File.separator + db + File.separator;
    params.getDBParameter("db_name").setValue(db, true);
    params.getDBParameter("db_domain").setValue(m_commonAttr.getDBDomain(), true);
    // With raw devices, the value already held in the host's init parameter attributes is used.
    // Otherwise two control files go under dest, for example ".../orcl/control01.ctl,
    // .../orcl/control02.ctl".
    params.getDBParameter("control_files").setValue(useRawDevices() ? m_initParams.getDBParameter("control_files").getValue()
                                                    : dest + "control01.ctl, " + dest + "control02.ctl", true);
    params.getDBParameter("db_recovery_file_dest").setValue(m_cmdArgs.m_recoveryAreaDest, true);
    if (isOPS())
    {
      params.getDBParameter("cluster_database").setValue("true", true);
      final String[] instances = m_commonAttr.getOPSAttributes().getInstanceNames();
      for (int i = 0; i < instances.length; i++)
      {
        // Numbers follow list position starting at 1, which matches the names that
        // createOPSConfiguration builds.
        setInstanceParameters(params, instances[i], String.valueOf(i + 1));
      }
    }
    // Creates the dbs folder when it is missing. The result of mkdirs is not checked.
    paramFile.getParentFile().mkdirs();
    params.store(paramFile);
  }

  private static void setInstanceParameters(InitParamAttributes params, String instance, String number)
  {
    // Keys take the form "<instance>.<name>", for example orcl2.instance_number=2 and
    // orcl2.thread=2.
    params.getDBParameter(instance + ".instance_number").setValue(number, true);
    params.getDBParameter(instance + ".thread").setValue(number, true);
  }
}
