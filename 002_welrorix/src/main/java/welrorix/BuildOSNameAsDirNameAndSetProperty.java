package welrorix;

import welrorix.util.Constants;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* BuildOSNameAsDirNameAndSetProperty class <br><br>
*
* The class creates operating system name as directory name by
* replacing all spaces with dots and push it into property.
* 
*/
public class BuildOSNameAsDirNameAndSetProperty extends Task {

    private String property = null;  // name of property
    
    /**
     * Method sets name of property that get operating system name
     * as directory name.
     *
     * @param mProperty - string containing name of property
     *
     */
    public void setProperty( String mProperty ) {
        property = mProperty.trim();
    }

    /**
     * It uses <i>getProperty</i> method from System class to extract <i>os.name</i> property
     * and replace all spaces with dots to get the name of directory.
     *
     * @throws org.apache.tools.ant.BuildException
     * 
     */
    public void execute() throws BuildException {
        if ( property != null ) {
            System.out.println( "\t" + "[BuildOSNameAsDirNameAndSetProperty] : " + property );
            getProject().setProperty( property , System.getProperty("os.name").replace(' ','.'));
        }
        else {
            throw new BuildException( "[BuildOSNameAsDirNameAndSetProperty] " + Constants.missing_attr );
        }
    }

}
