package welrorix;

import welrorix.util.Constants;

import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* ChooseAndSetProperty class <br><br>
*
* The ChooseAndSetProperty class gets the <i>os.name</i> property and compare it
* with one of the variants to set some <i>'property'</i>. The list of variants consists
* of tokens separated by semicolon.
* 
*/
public class ChooseAndSetProperty extends Task {
    
    private String variants = null;  // string containing list of possible operating systems and their variants ( ... ;value;... )
    private String systems = null;   // string containing list of possible operating systems ( ...;system;... )
    private String property = null;  // string containing name of property to set value
    
    
    /**
     * Method sets list of variants.
     *
     * @param mVariants - string containing list of variants of possible operating systems
     *
     */
    public void setVariants( String mVariants ) {
        variants = mVariants.trim();
    }

    /**
     * Method sets list of operating systems.
     *
     * @param mSystems - string containing list of possible operating systems
     *
     */
    public void setSystems( String mSystems ) {
        systems = mSystems.trim();
    }

    /**
     * Method sets name of property, where to put value
     * from specific operating system.
     *
     * @param mProperty - string containing name of property to set a variant of operating system.
     *
     */
    
    public void setProperty( String mProperty ) {
        property = mProperty.trim();
    }
    
    /**
     * It tokenizies lists from variants and systems attributes to get names
     * of operating systems and their variants. Then compare operating
     * system from list with <i>os.name</i> property. If matches, set for
     * <i>property</i> attribute, created relevant value from <i>variants</i>
     * attribute.
     * 
     *
     * @throws org.apache.tools.ant.BuildException
     *
     */
    public void execute() throws BuildException {
        if ( ( variants != null ) && ( systems != null ) && ( property != null ) ) {
            System.out.println( "\t" + "[ChooseAndSetProperty] : " + property );
            StringTokenizer mVar = new StringTokenizer( variants , Constants.separator );
            StringTokenizer mSys = new StringTokenizer( systems , Constants.separator );
            
            boolean mSysExist = false;    // true once the current operating system was found in the list
            
            if ( mVar.countTokens() == mSys.countTokens() && mSys.countTokens() > 0 ) {
                while( mSys.hasMoreTokens() ) {
                    String mTmp = mVar.nextToken().trim();
                    if ( mSys.nextToken().trim().equals( System.getProperty("os.name").trim() ) ) {
                        getProject().setUserProperty( property , mTmp );
                        mSysExist = true;
                    }
                }
                if (!mSysExist) {
                    throw new BuildException( "[ChooseAndSetProperty] " + Constants.system_not_exist );
                }
            }
            else {
                throw new BuildException( "[ChooseAndSetProperty] " + Constants.wrong_count );
            }
        }
        else {
            throw new BuildException( "[ChooseAndSetProperty] " + Constants.missing_attr );
        }
    }
}
