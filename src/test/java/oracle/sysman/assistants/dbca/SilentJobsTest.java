/*
 * Runs the command-line jobs end to end and checks them by their exit status, their output and the
 * files they leave. Each test gets a fresh home from setUp, and run starts Dbca in a separate JVM.
 * That JVM is pointed at the oratab and cluster state files inside the home through system
 * properties, and at the home itself through ORACLE_HOME. Tests that need a cluster write the
 * cluster file before the first run. Jobs in one test build on each other: a creation leaves the
 * parameter file, the password file and the oratab entry that later configure, delete or instance
 * jobs read.
 */
package oracle.sysman.assistants.dbca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The silent jobs, each run as the README starts the program, in a child JVM on a temporary home. */
public class SilentJobsTest
{
  /**
   * A three-node cluster state in which every node has a VIP, running daemons and 4096 MB of
   * memory, with /acfs as shared storage and the listener run from the grid home. Tests append a
   * line that repeats a key to change one value, such as node3's daemons or the listener home.
   */
  private static final String CLUSTER = """
    cluster=true
    ha.configured=true
    ha.running=true
    grid.home=/grid
    listener.home=/grid
    listener.port=1521
    version=11.2.0.3.0
    nodes=node1,node2,node3
    local.node=node1
    acfs=/acfs
    serverpools=pool1
    node.node1.vip=vip1
    node.node1.daemons=up
    node.node1.memory=4096
    node.node2.vip=vip2
    node.node2.daemons=up
    node.node2.memory=4096
    node.node3.vip=vip3
    node.node3.daemons=up
    node.node3.memory=4096
    """;

  /** A creation that the global name follows, and the options of an instance operation. */
  private static final String[] CREATE = {"-createDatabase", "-templateName", "general.dbt", "-sysPassword", "secret", "-gdbName"};
  /**
   * Connection details for the add and delete instance jobs, which act on the cluster database
   * racdb created earlier in the same test.
   */
  private static final String[] INSTANCE = {"-gdbName", "racdb.example.com", "-sysDBAUserName", "sys", "-sysDBAPassword", "secret"};
  /**
   * Lets a test pass every option through the extra arguments.
   */
  private static final String[] NONE = {};

  /**
   * The rule creates a new folder before each test and deletes it afterwards, so homes never carry
   * over between tests.
   */
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();
  private File m_home;

  @Before
  public void setUp() throws IOException
  {
    // Each test starts with a template, but with no oratab, cluster file or dbs folder.
    m_home = newHome(m_tmp, true);
  }

  /** A home folder, with the shipped template when asked; its oratab and cluster state are files in it. */
  public static File newHome(TemporaryFolder tmp, boolean withTemplate) throws IOException
  {
    // Both homes are empty at first: tests that want none of them are left with no templates
    // folder at all.
    final File home = tmp.newFolder();
    if (withTemplate)
    {
      new File(home, "templates").mkdir();
      // The source path is relative, so it resolves against the working directory; tests must run
      // from the project folder that holds templates/general.dbt.
      Files.copy(Paths.get("templates/general.dbt"), home.toPath().resolve("templates/general.dbt"));
    }
    return home;
  }

  /** Runs the main class in a child JVM on the home: the exit status, a newline, then the output. */
  public static String run(File home, String mainClass, String... args) throws Exception
  {
    // The child JVM uses the same Java and classpath, so it runs the classes under test; the two
    // system properties send its oratab and cluster state into this home.
    final List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
      "-cp", System.getProperty("java.class.path"), "-Doratab=" + home + "/oratab", "-Dcluster.state=" + home + "/cluster", mainClass));
    command.addAll(Arrays.asList(args));
    // Merging standard error into the output lets error messages be checked in the same string as
    // progress lines.
    final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    builder.environment().put("ORACLE_HOME", home.getPath());
    final Process process = builder.start();
    // All of the output is read before waitFor, so a child that writes a lot cannot stall on a
    // full pipe while this thread waits for it to exit.
    final String output = new String(process.getInputStream().readAllBytes());
    // For example, a clean run returns "0\n" followed by the output, which is why tests check
    // startsWith("0\n") or "1\n".
    return process.waitFor() + "\n" + output;
  }

  private String silent(String[] base, String... more) throws Exception
  {
    // Every silent job also gets -logToStdOut, so its progress lines reach the captured output.
    final List<String> args = new ArrayList<String>(Arrays.asList("-silent", "-logToStdOut"));
    args.addAll(Arrays.asList(base));
    args.addAll(Arrays.asList(more));
    return run(m_home, Dbca.class.getName(), args.toArray(new String[0]));
  }

  private Path file(String name)
  {
    return m_home.toPath().resolve(name);
  }

  private String read(String name) throws IOException
  {
    return Files.readString(file(name));
  }

  @Test
  public void silentCreationWritesTheDatabaseAndItsLog() throws Exception
  {
    final String out = run(m_home, Dbca.class.getName(), "-silent", "-createDatabase", "-gdbName", "orcl.example.com",
                           "-templateName", "general.dbt", "-sysPassword", "secret", "-datafileDestination", m_home + "/data");
    // Three steps, each adding a third: 33%, 66%, then 100% after the oratab entry.
    assertTrue(out, out.startsWith("0\nCreating the parameter file\n33% complete\nCreating the password file\n66% complete\n"
                                   + "Adding the database to oratab\n100% complete\n"));
    assertTrue(out, out.contains(m_home + "/log/orcl.log"));
    assertTrue(read("log/orcl.log").endsWith("DBCA_PROGRESS : 100%\nDatabase creation of orcl is complete.\n"));
    final String params = read("dbs/orcl.ora");
    // orcl.example.com splits at its first dot into db_name orcl and db_domain example.com.
    // memory_target 838860800 is 800 × 1048576, that is 800 MB. The keys appear in name order.
    assertTrue(params, params.contains("control_files=" + m_home + "/data/orcl/control01.ctl, ") && params.contains("db_domain=example.com\ndb_name=orcl\nmemory_target=838860800\n"));
    assertTrue(Files.exists(file("dbs/orcl.pwd")));
    // The oratab entry is the SID, the home and N, separated by colons.
    assertEquals("orcl:" + m_home + ":N\n", read("oratab"));
  }

  @Test
  public void silentCreationStopsBeforeAnyStepOnABadRequest() throws Exception
  {
    // A missing -gdbName fails with status 1 and only that message.
    assertEquals("1\nGive the global database name with -gdbName.\n", silent(NONE, "-createDatabase", "-templateName", "general.dbt", "-sysPassword", "x"));
    assertTrue(silent(CREATE, "orcl.example.com", "-templateName", "none.dbt").startsWith("1\nThe template none.dbt does not exist"));
    // The bad template left no parameter file behind, so checks run before any step writes.
    assertFalse(Files.exists(file("dbs/orcl.ora")));
    assertTrue(silent(CREATE, "orcl.example.com").startsWith("0\n"));
    // A second creation with the same global name fails, because its SID is already in oratab.
    assertEquals("1\nThe SID orcl is already in use.\n", silent(CREATE, "orcl.example.com"));
  }

  @Test
  public void configureAndDeleteWorkOnAnExistingDatabaseOnly() throws Exception
  {
    silent(CREATE, "orcl.example.com");
    // -initParams takes comma-separated name=value pairs, which are merged into the existing
    // parameter file.
    assertTrue(silent(NONE, "-configureDatabase", "-gdbName", "orcl.example.com", "-initParams", "processes=300,open_cursors=400").startsWith("0\n"));
    assertTrue(read("dbs/orcl.ora").contains("open_cursors=400\nprocesses=300\n"));
    final String out = silent(NONE, "-deleteDatabase", "-gdbName", "orcl.example.com");
    assertTrue(out, out.startsWith("0\n") && out.contains("Removing the database from oratab"));
    assertFalse(Files.exists(file("dbs/orcl.ora")) || Files.exists(file("dbs/orcl.pwd")));
    // Deletion empties oratab and removes both database files; a second deletion then fails
    // because the SID is gone.
    assertEquals("", read("oratab"));
    assertEquals("1\nThe database orcl does not exist.\n", silent(NONE, "-deleteDatabase", "-gdbName", "orcl.example.com"));
  }

  @Test
  public void clusterCreationRegistersAnInstancePerNode() throws Exception
  {
    Files.writeString(file("cluster"), CLUSTER);
    // Two nodes in -nodeinfo give two instances, named by the SID plus a number counted from 1.
    final String out = silent(CREATE, "racdb.example.com", "-nodeinfo", "node1,node2", "-datafileDestination", "/acfs/data");
    assertTrue(out, out.startsWith("0\n") && out.contains("Registering the database with the cluster"));
    assertTrue(read("dbs/racdb.ora").contains("racdb1.instance_number=1\nracdb1.thread=1\nracdb2.instance_number=2\nracdb2.thread=2\n"));
    final String state = read("cluster");
    // Each instance is recorded in the cluster file as db.<sid>.instance.<instance>=<node>.
    assertTrue(state, state.contains("db.racdb.instance.racdb1=node1\n") && state.contains("db.racdb.instance.racdb2=node2\n"));
  }

  @Test
  public void clusterCreationStopsOnEachFailedCheck() throws Exception
  {
    // Appending daemons=down makes node3 fail membership, while node4, absent from the node list,
    // has no VIP.
    Files.writeString(file("cluster"), CLUSTER + "node.node3.daemons=down\n");
    assertTrue(silent(CREATE, "racdb.example.com", "-nodeinfo", "node1,node4").startsWith("1\nCreating database: the node node4 has no VIP."));
    assertTrue(silent(CREATE, "racdb.example.com", "-nodeinfo", "node1,node3").startsWith("1\nThe node node3 is not a member of the cluster or its"));
    // /tmp lies outside the shared /acfs folder, so the recovery area check rejects it.
    assertTrue(silent(CREATE, "racdb.example.com", "-nodeinfo", "node1", "-recoveryAreaDestination", "/tmp").startsWith("1\nThe destination /tmp is not on"));
    assertTrue(silent(CREATE, "racdb.example.com", "-nodeinfo", "node1", "-serverPoolName", "pool9").startsWith("1\nThe server pool pool9 does not exist."));
    assertTrue(silent(CREATE, "racdb.example.com", "-nodeinfo", "node1", "-rawConfigFile", "none").startsWith("1\nThe raw device file none cannot be read."));
    // The appended listener.home=/db replaces /grid, so the listener no longer runs from the grid
    // home.
    Files.writeString(file("cluster"), CLUSTER + "listener.home=/db\n");
    assertTrue(silent(CREATE, "racdb.example.com").startsWith("1\nThe default listener is not running from the Grid Infrastructure home /grid."));
    // None of the failed checks wrote a parameter file.
    assertFalse(Files.exists(file("dbs/racdb.ora")));
  }

  @Test
  public void creationUsesRawControlFilesForcedPoolsAndSingleMachineHA() throws Exception
  {
    Files.writeString(file("cluster"), CLUSTER);
    // Each line maps a file to a raw device; the two control entries become the control_files list
    // at 482.
    Files.writeString(file("raw"), "control1=/dev/raw1\ncontrol2=/dev/raw2\nsystem=/dev/raw3\n");
    // -createServerPool makes the unknown pool9 acceptable and adds it to the cluster's pool list.
    assertTrue(silent(CREATE, "racdb.example.com", "-serverPoolName", "pool9", "-createServerPool", "-rawConfigFile", m_home + "/raw").startsWith("0\n"));
    assertTrue(read("dbs/racdb.ora").contains("control_files=/dev/raw1, /dev/raw2\n"));
    assertTrue(read("cluster").contains("serverpools=pool1,pool9\n"));
    // A state with HA but no cluster=true and no node list, used for the single-machine Oracle
    // Restart path; the listener home is appended per case.
    final String restart = "ha.configured=true\nha.running=true\ngrid.home=/grid\nlocal.node=host1\nlistener.home=";
    Files.writeString(file("cluster"), restart + "/db\n");
    assertTrue(silent(CREATE, "orcl.example.com").startsWith("1\nThe default listener is not running from the Oracle Restart home /grid."));
    Files.writeString(file("cluster"), restart + "/grid\n");
    assertTrue(silent(CREATE, "orcl.example.com").startsWith("0\n"));
    // Without a cluster, the single instance takes the SID as its name and is registered on the
    // local node.
    assertTrue(read("cluster").contains("db.orcl.instance.orcl=host1\n"));
  }

  @Test
  public void instancesAreAddedAndDeleted() throws Exception
  {
    Files.writeString(file("cluster"), CLUSTER);
    silent(CREATE, "racdb.example.com", "-nodeinfo", "node1,node2");
    // node3 gets racdb3, the next number after the existing racdb1 and racdb2.
    final String out = silent(INSTANCE, "-addInstance", "-nodeinfo", "node3");
    assertTrue(out, out.startsWith("0\n") && out.contains("Instance racdb3 is added to database racdb."));
    assertTrue(read("dbs/racdb.ora").contains("racdb3.instance_number=3\nracdb3.thread=3\n"));
    assertTrue(read("cluster").contains("db.racdb.instance.racdb3=node3\n"));
    assertTrue(silent(INSTANCE, "-deleteInstance", "-instanceName", "racdb3").startsWith("0\n"));
    // Deleting the instance removes its lines from both the parameter file and the cluster file.
    assertFalse(read("dbs/racdb.ora").contains("racdb3") || read("cluster").contains("racdb3"));
  }

  @Test
  public void instanceOperationsStopOnEachFailedCheck() throws Exception
  {
    Files.writeString(file("cluster"), CLUSTER + "node.node3.memory=512\n");
    silent(CREATE, "racdb.example.com", "-nodeinfo", "node1,node2");
    assertTrue(silent(INSTANCE, "-addInstance", "-nodeinfo", "node3", "-sysDBAPassword", "wrong").startsWith("1\nThe user sys cannot connect as SYSDBA"));
    // The template's 800 MB memory target, shown at 423 as 838860800 bytes, exceeds node3's
    // appended 512 MB.
    assertTrue(silent(INSTANCE, "-addInstance", "-nodeinfo", "node3").startsWith("1\nThe node node3 has 512 MB of memory, less than the memory target of 800 MB."));
    // racdb1 sits on node1, the local node, so it cannot be deleted.
    assertTrue(silent(INSTANCE, "-deleteInstance", "-instanceName", "racdb1").startsWith("1\nThe instance racdb1 runs on this node"));
    assertTrue(silent(INSTANCE, "-deleteInstance", "-instanceName", "racdb9").startsWith("1\nThe instance racdb9 of database racdb does not exist."));
    // Making node3 the local node, where racdb has no instance, makes the add fail.
    Files.writeString(file("cluster"), "local.node=node3\n", StandardOpenOption.APPEND);
    assertTrue(silent(INSTANCE, "-addInstance", "-nodeinfo", "node3").startsWith("1\nAdding instance: database racdb has no instance on the local node node3."));
  }
}
