package welrorix;

import welrorix.util.Constants;
import welrorix.util.ConvertPath;

import java.util.Enumeration;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* ConvertAndSetPathsProperties class <br><br>
*
* The class picks out all names of properties (name of properties separated by semicolon),
* that exist in project. Then it converts values of choosen properties and push it again into
* specific property.
* 
*/
public class ConvertAndSetPathsProperties extends Task {
    private String includes = null;  // list of property names
    
    /**
     * Method sets string containing properties.
     *
     * @param mIncludes - string containing properties to convert
     *
     */
    public void setIncludes( String mIncludes ) {
        this.includes = mIncludes.trim();
    }

    /**
     * It checks which properties from list exist, then it converts values of choosen properties
     * and push it again into specific property. This converting gets format of properties value
     * to right and actual format (based on actual operating system).
     *
     * @throws org.apache.tools.ant.BuildException
     * 
     */
    public void execute() throws BuildException {
        if ( this.includes != null ) {
            System.out.println( "\t[ConvertAndSetPathsProperties] : " );
            StringTokenizer mToken = new StringTokenizer( this.includes , Constants.separator );
            while( mToken.hasMoreTokens() ) {
                String mTmp = mToken.nextToken().trim();
                if ( isProperty( mTmp ) ) {
                    getProject().setUserProperty( mTmp , ConvertPath.convert( getProject().getProperty( mTmp ) ) );
                }
                else {
                    System.out.println( "\t[ConvertAndSetPathsProperties] " + Constants.not_attr + mTmp );
                }
            }                            
        }
        else {
            throw new BuildException( "[ConvertAndSetPathsProperties] " + Constants.missing_attr );
        }
    }

    /**
     * It check if property exist.
     *
     * @param mToken - property to check
     * @return <i>true</i>, if property exist, else return <i>false</i>
     * 
     */
    private boolean isProperty( String mToken ) {
        boolean mRun = true;
        boolean mExists = false;
        Enumeration mEn = getProject().getProperties().keys();

        while( mEn.hasMoreElements() && mRun ) {
            if ( mEn.nextElement().equals( mToken ) ) {
                mExists = true;
                mRun = false;
            }
        }
        return mExists;
    }
}
