package welrorix;

import welrorix.util.Constants;
import welrorix.util.FileWrapper;

import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
* ChooseAndSetPropertyCyclically <br><br>
*
* The ChooseAndSetPropertyCyclically class gets the <i>os.name</i> property and compare it
* with one of the pair of variants and iofiles to choose concrete 'place' in variants.
* Then it sets this choose into 'property'.
* Variants consist of groups of tokens, one group per operating system.
* Groups are separated by hat, tokens within a group by semicolon.
* 
*/
public class ChooseAndSetPropertyCyclically extends Task {
    
    private String variants  = null;  // string containing list of possible operating systems and their variants ( ... ^ n token ; ...  )
    private String iofiles   = null;  // string containing list of files holding the last chosen token
    private String systems   = null;  // string containing list of possible operating systems ( ... n token ; ...  )
    
    private String property  = null;  // name of property to set value of n-th token ( ...^ n->n+1 token ; ...  )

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
     * Method sets list of filenames to read n-th token from<br>
     * filenames separated by semicolon, one per operating system
     *
     * @param mFileName - string containing filenames from where to read n-th token
     *
     */
    public void setIOfiles( String mFileName ) {
        iofiles = mFileName.trim();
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
     * Selects from pair (variants,iofiles) relevant file to open and relevant
     * token to read from iofiles filename, where <i>property</i> is
     * name of property, where selected token will be saved.
     * The method reads the saved value and finds the token following it.
     * <br>Example: <b>var_1 ; var_2 ; var_3</b>, if the saved value is <b>var_1</b> then return <b>var_2</b>
     *
     * @throws org.apache.tools.ant.BuildException
     *
     */
    public void execute() throws BuildException {
        if ( ( variants != null ) && ( iofiles != null ) && ( property != null ) && ( systems != null ) ) {
            System.out.println( "\t" + "[ChooseAndSetPropertyCyclically] : " + property );
            StringTokenizer mVar  = new StringTokenizer( variants , Constants.separator_double );
            StringTokenizer mSys  = new StringTokenizer( systems , Constants.separator );
            StringTokenizer mFiles = new StringTokenizer( iofiles , Constants.separator );
            
            boolean mSysExist = false;    // true once the current operating system was found in the list
            
            String mFile = "";     // name of file
            String mLine = "";     // variants of the chosen operating system
            String mChos = "";     // choosen
            
            if ( ( mVar.countTokens() == mSys.countTokens() ) && ( mSys.countTokens() == mFiles.countTokens()) 
                 && ( mVar.countTokens() > 0 ) ) {

                // choosing right Operating System from list
                while( mSys.hasMoreTokens() && !mSysExist ) {
                    mLine = mVar.nextToken().trim();
                    mFile = mFiles.nextToken().trim();
                    if ( mSys.nextToken().trim().equals( System.getProperty("os.name").trim() ) ) {
                        mSysExist = true;
                    }
                }
                if (!mSysExist) {
                    throw new BuildException( "[ChooseAndSetPropertyCyclically] " + Constants.system_not_exist );
                }

                FileWrapper mF = FileWrapper.getWrapper( mFile );
                StringTokenizer mLineTok = new StringTokenizer( mLine , Constants.separator );

                if ( !mF.exists() ) {
                    // get first nextToken
                    mChos = mLineTok.nextToken();
                }
                else {
                    // get the saved value
                    String mTmp = mF.read().trim();
                    boolean mReadFirst = false;    // true if the first token has to be taken
                    boolean mRun       = true;     // it is for finish the loop

                    // find the next token to selected token
                    while( mLineTok.hasMoreTokens() && mRun ) {
                        if ( mLineTok.nextToken().trim().equals( mTmp ) ) {
                            if ( mLineTok.hasMoreTokens() ) {
                                mChos = mLineTok.nextToken();
                                mRun = false;
                            }
                            else {
                                mReadFirst = true;
                            }
                        }
                        else {
                            if ( !mLineTok.hasMoreTokens() ) {
                                mReadFirst = true;
                            }
                        }
                    }
                    // if last choose, then take first
                    if ( mReadFirst ) {
                        mChos = new StringTokenizer( mLine , Constants.separator ).nextToken();
                    }
                }
                // save selected value
                getProject().setUserProperty( property , mChos.trim() );
                // save value into file
                mF.write( mChos.trim() );
                // close file
                mF.close();
            }
            else {
                throw new BuildException( "[ChooseAndSetPropertyCyclically] " + Constants.wrong_count_cyclic);
            }
        }
        else {
            throw new BuildException( "[ChooseAndSetPropertyCyclically] " + Constants.missing_attr );
        }
    }
}
