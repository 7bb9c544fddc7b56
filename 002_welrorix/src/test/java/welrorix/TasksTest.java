/*
 * Each test loads tasks.xml, found next to this class, into a fresh Ant Project whose user
 * property state names state.txt in the temporary folder. It then runs one target and checks the
 * properties the target sets, what it prints or the BuildException it throws. run keeps the last
 * project in a field, so tests that capture output through runAndCapture can still read its
 * properties.
 */
package welrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The six tasks as Ant loads them: a build file configured through Project and ProjectHelper.
 */
public class TasksTest {

    /**
     * Fresh for each test, so the cyclic state file never exists when a test starts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Project project;

    private Project run( String target ) throws Exception {
        project = new Project();
        project.init();
        // Set as a user property before the build file is read, so the tasks see this path and the
        // build file cannot override it.
        project.setUserProperty( "state", new File( tmp.getRoot(), "state.txt" ).getPath() );
        ProjectHelper.configureProject( project,
                new File( TasksTest.class.getResource( "tasks.xml" ).toURI() ) );
        project.executeTarget( target );
        return project;
    }

    private String runAndCapture( String target ) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Catches what the tasks print to System.out while the target runs.
        System.setOut( new PrintStream( bytes, true, "UTF-8" ) );
        try {
            run( target );
        } finally {
            // Restored even when the target throws.
            System.setOut( old );
        }
        return bytes.toString( "UTF-8" );
    }

    private void assertFails( String target, String message ) throws Exception {
        try {
            run( target );
            fail( target + " should fail" );
        } catch ( BuildException e ) {
            // Only the end of the message is compared.
            assertTrue( e.getMessage(), e.getMessage().endsWith( message ) );
        }
    }

    @Test
    public void dateHasTheFormOfNow() throws Exception {
        SimpleDateFormat form = new SimpleDateFormat( "yyyy_MM_dd_HH_mm" );
        // Formatting and parsing truncates the time to the minute, e.g. 12:34:56 becomes 12:34:00,
        // so a date taken within that minute is not earlier than before.
        long before = form.parse( form.format( new Date() ) ).getTime();
        String date = run( "date" ).getProperty( "date" );
        long after = System.currentTimeMillis();
        assertTrue( date, date.matches( "\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}" ) );
        long at = form.parse( date ).getTime();
        assertTrue( date, before <= at && at <= after );
    }

    @Test
    public void osDirIsOsNameWithDots() throws Exception {
        // A name such as "Windows 10" is expected as "Windows.10".
        assertEquals( System.getProperty( "os.name" ).replace( ' ', '.' ), run( "osdir" ).getProperty( "osdir" ) );
    }

    @Test
    public void chooseTakesTheVariantOfThisSystem() throws Exception {
        assertEquals( "second", run( "choose" ).getProperty( "variant" ) );
    }

    @Test
    public void cyclicTakesTheNextTokenAndWraps() throws Exception {
        File state = new File( tmp.getRoot(), "state.txt" );
        // Four runs share one state file, so with three tokens the fourth run wraps back to a.
        String[] expected = { "a", "b", "c", "a" };
        for ( int i = 0; i < expected.length; i++ ) {
            assertEquals( expected[i], run( "cyclic" ).getProperty( "host" ) );
            // After each run the state file holds exactly the token just taken.
            assertEquals( expected[i], new String( Files.readAllBytes( state.toPath() ), StandardCharsets.UTF_8 ) );
        }
        assertTrue( !new File( tmp.getRoot(), "state.txt.other" ).exists() );
    }

    @Test
    public void convertUsesThisSystemsSeparatorsAndReportsUnknownProperties() throws Exception {
        String out = runAndCapture( "convert" );
        String fs = File.separator, ps = File.pathSeparator;
        // With / and : as separators the expected value is C:/a/b:d/e:f, and with \ and ; it is
        // C:\a\b;d\e;f.
        assertEquals( "C:" + fs + "a" + fs + "b" + ps + "d" + fs + "e" + ps + "f", project.getProperty( "paths" ) );
        assertTrue( out, out.contains( "This is not known property : missing" ) );
    }

    @Test
    public void propertiesInfoPrintsUserPropertiesAndProperties() throws Exception {
        String out = runAndCapture( "info" );
        int user = out.indexOf( "*** getUserProperties() ***" );
        int all = out.indexOf( "*** getProperties() ***" );
        // The user-property section must come before the section of all properties.
        assertTrue( out, 0 <= user && user < all );
        String state = "getUserProperty() ... state == " + project.getUserProperty( "state" );
        // state was set as a user property, so it is listed in the first section.
        assertTrue( out, out.indexOf( state ) > user && out.indexOf( state ) < all );
        assertTrue( out, out.indexOf( "getProperty()     ... plain == shown" ) > all );
        // plain exists only as an ordinary property, so it is printed as null when read as a user
        // property.
        assertTrue( out, out.contains( "getUserProperty() ... plain == null" ) );
    }

    @Test
    public void checkedErrors() throws Exception {
        // Each bad target must fail with a BuildException whose message ends with the given text.
        assertFails( "dateNoProperty", "Missing attribute." );
        assertFails( "chooseNoSystems", "Missing attribute." );
        assertFails( "chooseUnequal", "are not equal or both are empty." );
        assertFails( "chooseOtherOS", "Missing Operating System in list." );
        assertFails( "cyclicUnequal", "are not equal or are empty." );
        assertFails( "cyclicOtherOS", "Missing Operating System in list." );
    }
}
