/*
 * Message texts that the tasks append to their BuildException and console output, plus the token
 * separators and the file settings that FileWrapper uses.
 */
package welrorix.util;

/**
 * Constants class <br><br>
 *
 * Constants of messages and exceptions.
 * 
 */
public class Constants {
    public static final String system_not_exist = "Missing Operating System in list.";
    public static final String missing_attr     = "Missing attribute.";
    public static final String wrong_count      = "Number of variants and number of systems are not equal or both are empty.";
    public static final String not_attr         = "This is not known property : ";
    public static final String wrong_count_cyclic = "Number of variants and number of systems and number of iofiles are not equal or are empty.";
    
    /**
     * Splits the names in systems, iofiles and includes, and the tokens inside one variant group.
     */
    public static final String separator        = ";";
    /**
     * Splits variants into one group per system; for example "a;b^c;d" gives the groups "a;b" and
     * "c;d".
     */
    public static final String separator_double = "^";
    
    /**
     * Protected, so they are visible only within welrorix.util and to subclasses.
     */
    protected static final String fw_not_exist = "File not exists";
    protected static final String fw_not_file  = "Not a file";
    protected static final String fw_not_RW    = "File is not R/W file";
    
    /**
     * Used for both reading and writing, so a saved token is read back unchanged.
     */
    protected static final String encoding     = "UTF-8";
}
