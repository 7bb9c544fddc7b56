package welrorix;

import welrorix.util.Constants;

import java.util.Calendar;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * BuildDateAndSetProperty class <br><br>
 *
 * The class creates date information and push it into property.
 * 
 */
public class BuildDateAndSetProperty extends Task {

    private String property = null;   // name of property
    
    /**
     * Method sets name of property that get date information after
     * calling execute method.
     *
     * @param mProperty - string containing name of property
     *
     */
    public void setProperty( String mProperty ) {
        property = mProperty.trim();
    }
    
    /**
     * It uses <i>Calendar</i> object to determine the date
     * (year month day hour minute).
     * 
     * @throws org.apache.tools.ant.BuildException
     * 
     */
    public void execute() throws BuildException {
        
        if ( property != null ) {

            System.out.println( "\t" + "[BuildDateAndSetProperty] : " + property );
            
            Calendar mCal = Calendar.getInstance();
            getProject().setProperty( property , mCal.get(Calendar.YEAR) + "_" 
                                                 + returnString( mCal.get(Calendar.MONTH)+1 ) + "_"
                                                 + returnString( mCal.get(Calendar.DAY_OF_MONTH) ) + "_"
                                                 + returnString( mCal.get(Calendar.HOUR_OF_DAY) ) + "_"
                                                 + returnString( mCal.get(Calendar.MINUTE) ) );
        }
        else {
            throw new BuildException( "[BuildDateAndSetProperty] " + Constants.missing_attr );
        }
    }
    
    /**
     * @param mInt - number to parse
     * @return string containing number formated (adding '0' before number)
     * 
     */
    private String returnString( int mInt ) {
        return mInt < 10 ? new String( "0" + mInt ) : new String( "" + mInt );
    }

}
