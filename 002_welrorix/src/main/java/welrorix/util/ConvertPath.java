package welrorix.util;

/**
* ConvertPath class <br><br>
*
* The class contains some methods to change pathpart to right and
* actual format.
* <br>Paths may use '/' or '\' as file separator and
* ';' or ':' as path separator.
* 
* 
*/
public class ConvertPath {    
    /**
     * Method changes pathpart from right format to
     * actual format based on operating system.
     * <br>Method recognizes drive letter in <i>drive:\</i> format.
     * <br>The drive letter has size 1 character.
     * 
     * <br><br>Example (WIN and UNIX):<br>
     * 
     * C:\abcd\efgh\ijk;L:/momo/momo -> <b>C:</b><i>system_separator</i>abcd<i>system_separator</i>efgh<i>system_separator</i>ijk<i>path_separator</i><b>L:</b><i>system_separator</i>momo<i>system_separator</i>momo<br>
     *
     * @param mPath - pathpart to convert
     * @return converted pathpart
     * 
     */
    public static String convert( String mPath ) {
        StringBuffer mSB = new StringBuffer();
        
        for ( int i = 0; i < mPath.length() ; i++ ) {
            // get drive letter if in it is format <i>C:/</i> ( only alphabet character )
            if ( i == 0 && mPath.length() >= 3 ) {
                if ( Character.isLetter( mPath.charAt( i ) ) && mPath.charAt( i + 1 ) == ':' 
                     && ( mPath.charAt( i + 2 ) == '/' || mPath.charAt( i + 2 ) == '\\' ) ) {
                    // put letter and ':'
                    mSB.append( mPath.charAt( i ) );
                    mSB.append( mPath.charAt( i + 1 ) );   
                    i += 2;   // skip letter and ':'
                }
            }
            // '/' <--> '\' is converted to system separator
            if ( mPath.charAt( i ) == '/' || mPath.charAt( i ) == '\\' ) {
                mSB.append( System.getProperty("file.separator") );
                continue;
            }
            // ';' and ':' is converted to path separator
            if ( mPath.charAt( i ) == ':' || mPath.charAt( i ) == ';' ) {
                mSB.append( System.getProperty("path.separator") );
                if ( i + 2 < mPath.length() && mPath.charAt( i + 2 ) == ':' && Character.isLetter( mPath.charAt( i + 1 ) ) ) {
                    // put letter and ':'
                    mSB.append( mPath.charAt( i + 1 ) );
                    mSB.append( mPath.charAt( i + 2 ) );
                    i += 2;   // skip letter and ':'
                }
            }
            else {
                mSB.append( mPath.charAt( i ) );
            }
        }
                
        return mSB.toString();
    }
}
