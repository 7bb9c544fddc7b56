package welrorix.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.tools.ant.BuildException;

/**
 * FileWrapper class <br><br>
 *
 * The FileWrapper class is wrapper for file containing reader and
 * writer to work with any file.<br><br>
 * 
 * Example:<br><br>
 *   
 * FileWrapper fw = FileWrapper.getWrapper("/abc.txt");<br>
 * <br>
 * if ( !fw.exists() ) fw.write("123");<br>
 * else fw.read();<br>
 * <br>
 * fw.close();<br>
 * 
 */
public class FileWrapper {
    private File file                      = null;   // The file to read or write
    private BufferedReader reader          = null;
    private BufferedWriter writer          = null;
    
    /**
     * 
     * Gets real file for file path and make it into <b>FileWrapper</b>
     * object.
     * 
     * @param mFilePath - Pathname of a file
     * @return wrapped file from file path
     * 
     */
    public static FileWrapper getWrapper( String mFilePath ) {
        return new FileWrapper( new File( mFilePath ) );
    }
    
    /**
     * Construct object <b>FileWrapper</b> and checks that the path is not
     * a directory and that an existing file can be read and written.
     *
     * @param mFile file to wrap
     * @throws org.apache.tools.ant.BuildException
     * 
     */
    private FileWrapper( File mFile ) {
        file = mFile;
        
        if ( file.isDirectory() ) {
            throw new BuildException( "[FileWrapper] " + Constants.fw_not_file + " : " + file.getAbsolutePath() );
        }
        if ( file.exists() && ( !file.canWrite() || !file.canRead() ) ) {
            throw new BuildException( "[FileWrapper] " + Constants.fw_not_RW + " : " + file.getAbsolutePath() );
        }
    }
    
    /**
     * 
     * Check whether or not <code>File</code> wrapped this
     * pathname exists.
     * 
     * @return <i>true</i> if and only if the file denoted by this
     * abstract pathname exists; <i>false</i> otherwise
     * 
     */
    public boolean exists() {
        return file.exists();
    }
    
    
    /**
     * 
     * Writes string into file with the use of <i>Encoding</i>.
     * 
     * Closes the reader if it was opened, because writing
     * needs <i>FileOutputStream</i> instead of <i>FileInputStream</i>.<br>
     * 
     * @param mText string to write to file
     * @return <i>true</i> if writing string into file succeeded,
     *  <i>false</i> on IOException
     * 
     */
    public boolean write( String mText ) {
        try {
            if ( reader != null ) {
                reader.close();
                reader = null;
            }
            if ( writer == null ) {
                writer = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file ) , Constants.encoding ) );
            }
            writer.write( mText );
            writer.flush();
            return true;
        } catch ( IOException e ) {
            return false; 
        }
    }
    
    /**
     * 
     * Reads a line from file with the use of <i>Encoding</i> and 
     * returns it.
     *
     * Closes the writer if it was open and opens the reader, because reading
     * needs <i>FileInputStream</i> instead of <i>FileOutputStream</i>.<br><br>
     * 
     * @return string read from file or null for IOException
     * 
     */
    public String read() {
        try {
            if ( writer != null ) {
                writer.close();
                writer = null;
            }
            if ( reader == null ) {
                reader = new BufferedReader( new InputStreamReader( new FileInputStream( file ) , Constants.encoding ) );
            }
            return reader.readLine();
        } catch ( IOException e ) {
            return null; 
        }
    }
    
    
    /**
     * 
     * Closes streams.
     * 
     * @return <i>true</i> if the streams were closed successfully,
     * <i>false</i> on IOException
     * 
     */
    public boolean close() {
        try {
            if ( writer != null ) {
                writer.close();
                writer = null;
            }
            if ( reader != null ) {
                reader.close();
                reader = null;
            }
            return true;
        } catch ( IOException e ) {
            return false; 
        }
    }
}
