/*
 * Ant task with no attributes that prints the build's properties to standard output in two blocks:
 * first every user property, then every property the project holds. Each name in both blocks is
 * printed twice, once with its value from getProperty and once with its value from
 * getUserProperty. This lets a build show which values the other tasks stored and in which table
 * they landed.
 */
package welrorix;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* PropertiesInfo <br><br>
*
* Writes general information about user properties and properties.
* 
*/
public class PropertiesInfo extends Task {
    /**
     * Method reads <i>getUserProperties</i> and write properties and values.<br>
     * And metod reads <i>getProperties</i> and write properties and values.
     * All properties are enumerated.
     * 
     * @throws org.apache.tools.ant.BuildException
     * 
     */
    public void execute() throws BuildException {
        System.out.println( "\t" + "[PropertiesInfo] :" );
        
        Hashtable mUserPrt = getProject().getUserProperties();
        
        System.out.println( "*** getUserProperties() ***" );
        System.out.println( "*** ******************* ***\n" );
        
        Enumeration mEn = mUserPrt.keys();
        while( mEn.hasMoreElements() ) {        
            Object mTmp = mEn.nextElement();
            // Printing both lookups shows where the tables differ; a name set through plain
            // setProperty, as BuildDateAndSetProperty does, is not a user property, so its second
            // line reads null.
            System.out.println( "getProperty()     ... " + mTmp + " == " + getProject().getProperty((String)mTmp));
            System.out.println( "getUserProperty() ... " + mTmp + " == " + getProject().getUserProperty((String)mTmp) + "\n" );
        }
        
        System.out.println( "\n" );
        System.out.println( "*** getProperties() ***" );
        System.out.println( "*** *************** ***\n" );
        
        // The full property table also holds the user properties, so names listed in the first
        // block appear again here.
        Enumeration mEn2 = getProject().getProperties().keys();
        while( mEn2.hasMoreElements() ) {
            Object mTmp2 = mEn2.nextElement();
            System.out.println( "getProperty()     ... " + mTmp2 + " == " + getProject().getProperty((String)mTmp2));
            System.out.println( "getUserProperty() ... " + mTmp2 + " == " + getProject().getUserProperty((String)mTmp2) + "\n" );
        }
    }
}
