/*
 * Runs the JCK configuration interview either as a GUI wizard or as a command-line editor. main
 * parses the arguments, and any edit option switches to batch mode. In batch mode edit loads the
 * input .jti properties into the shared JCKParameters interview, applies the replacement edits
 * through WizEdit, then writes the log, environment and output files in that order. Each file is
 * written after backing up any existing copy. Failures come back as the exit statuses below.
 * Without edit options, the Wizard is opened on the same interview, with envExporter offered for
 * .jte export.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.WizEdit;
import com.sun.interview.WizPrint;
import com.sun.interview.wizard.Exporter;
import com.sun.interview.wizard.Wizard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The main class for the Configuration Interview tool.
 */
public class Main {

    /**
     * Exit statuses passed to System.exit: main uses BAD_ARGS and EDIT_ERROR for its own catches,
     * and edit returns OK, INTERVIEW_INCOMPLETE or OTHER_ERROR.
     */
    private static final int OK = 0;

    private static final int BAD_ARGS = 1;

    private static final int EDIT_ERROR = 2;

    private static final int INTERVIEW_INCOMPLETE = 3;

    private static final int OTHER_ERROR = 4;

    /**
     * Labels for envExporter are looked up here through getI18NString.
     */
    private ResourceBundle i18n = ResourceBundle.getBundle("com/sun/jck/interview/jck");

    /**
     * When the javatest.i18n.log property is set and this class name starts with its value, each
     * resource key looked up is echoed to System.out.
     */
    private static final String logClassPrefix = System.getProperty("javatest.i18n.log");

    private boolean logI18N = (logClassPrefix != null &&
            getClass().getName().startsWith(logClassPrefix));

    /**
     * Export action offered by the GUI wizard: it writes the environment interview's values as a
     * properties file with a .jte extension, and it is enabled only once the interview is
     * finishable.
     */
    private Exporter envExporter = new Exporter() {
        public String getName() {
            return getI18NString("main.export.env");
        }

        public String[] getFileExtensions() {
            return new String[] {".jte"};
        }

        public String getFileDescription() {
            return getI18NString("main.export.envfiles");
        }

        public boolean isExportable() {
            return interview.isFinishable();
        }

        // IOExceptions are printed rather than rethrown, so a failed export leaves the wizard
        // running.
        public void export(File file) {
            try {
                OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    Properties p = new Properties();
                    interview.getEnvironmentInterview().export((Map) p);
                    p.save(out, "JavaTest Environment file: " + interview.getTitle());
                }
                finally {
                    out.close();
                }
            }
            catch (IOException ex) {
                System.err.println("Problem exporting file: " + ex.getMessage());
            }
        }    // export
    };


    /**
     * One interview instance is shared by the GUI path and the batch edit path.
     */
    JCKParameters interview;


    public Main() {
        interview = new JCKParameters();
    }    // <init>

    /**
     * Print usage information.
     */
    public static void usage() {
        // The "program" system property overrides the displayed command; by default it is "java "
        // plus this class's full name.
        String program = System.getProperty("program", "java " + Main.class.getName());
        System.err.println("Usage:");
        System.err.println("  " + program + " [edit-options] [input-file]");
        System.err.println("Without edit-options, the GUI is opened.");
        System.err.println("Edit options:");
        System.err.println("-e /old/new/  change all answers that equal 'old' to 'new'");
        System.err.println("-env env-file environment (.jte) file");
        System.err.println("-log log-file log (.html) file");
        System.err.println("-n            preview (don't write out modified files)");
        System.err.println("-o out-file   output (.jti) file");
        System.err.println("-q            quiet mode");
    }    // usage

    /**
     * The main program of the Main class.
     */
    public static void main(String[] args) {
        try {
            File envFile = null;
            File logFile = null;
            File ofile = null;
            File ifile = null;
            Vector replacements = new Vector();
            boolean edit = false;
            boolean quiet = false;
            boolean preview = false;

            // Options that take a value consume the next argument with ++i. If such an option is
            // the last argument, its value check fails and it falls through to "Unrecognized
            // argument". A non-option is taken as the input file only when it is last. -J
            // arguments are skipped. For example, "-e /a/b/ -o out.jti in.jti" gives one
            // replacement, ofile out.jti, ifile in.jti and edit true.
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-e") && i + 1 < args.length) {
                    replacements.addElement(args[++i]);
                    edit = true;
                }
                else if (args[i].equals("-env") && i + 1 < args.length) {
                    envFile = new File(args[++i]);
                    edit = true;
                }
                else if (args[i].equals("-log") && i + 1 < args.length) {
                    logFile = new File(args[++i]);
                    edit = true;
                }
                else if (args[i].equals("-n")) {
                    preview = true;
                    edit = true;
                }
                else if (args[i].equals("-o") && i + 1 < args.length) {
                    ofile = new File(args[++i]);
                    edit = true;
                }
                else if (args[i].equals("-q")) {
                    quiet = true;
                    edit = true;
                }
                else if (!args[i].startsWith("-") && i == args.length - 1)
                    ifile = new File(args[i]);
                else if (args[i].startsWith("-J"))
                    ;
                else
                    throw new BadArgs("Unrecognized argument: " + args[i]);
            }

            Main m = new Main();
            if (edit) {
                if (ifile == null)
                    throw new BadArgs("No input file specified to edit");
                // With neither -env nor -o, the input file itself is rewritten, and
                // backupAndOpenStream keeps the old one as "in.jti~". With only -env, no .jti is
                // written.
                if (envFile == null && ofile == null)
                    ofile = ifile;
                String[] a = new String[replacements.size()];
                replacements.copyInto(a);
                // edit's return value becomes the process exit status.
                System.exit(m.edit(ifile, ofile, envFile, logFile, !quiet, preview, a));
            }
            else {
                // GUI mode: a given input file is opened first, and load errors from open reach
                // the catches below.
                Wizard wizard = new Wizard(m.interview, new Exporter[] { m.envExporter });
                if (ifile != null) {
                    wizard.open(ifile);
                    wizard.setFile(ifile);
                }
                wizard.showInFrame(true);
            }
        }
        catch (WizEdit.Fault e) {
            System.err.println("Problem while editing: " + e.getMessage());
            System.exit(EDIT_ERROR);
        }
        catch (Interview.Fault e) {
            System.err.println("Problem loading file: " + e.getMessage());
            System.exit(OTHER_ERROR);
        }
        catch (FileNotFoundException e) {
            System.err.println("Cannot find file: " + e.getMessage());
            System.exit(OTHER_ERROR);
        }
        catch (IOException e) {
            System.err.println("Cannot load file: " + e);
            System.exit(OTHER_ERROR);
        }
        catch (BadArgs e) {
            System.err.println(e.getMessage());
            usage();
            System.exit(BAD_ARGS);
        }
    }    // main()

    /**
     * Each write step that fails returns at once, so later files are not written. For example, an
     * incomplete interview with -log and -env still gets its log, then returns
     * INTERVIEW_INCOMPLETE before any .jti is saved. Preview (-n) skips every write but still
     * applies the edits and still checks finishability for -env. A WizEdit.Fault from edit
     * propagates to main, which exits with EDIT_ERROR.
     */
    private int edit(File ifile, File ofile, File envFile, File logFile, boolean verbose, boolean preview,
                    String[] args) throws WizEdit.Fault, Interview.Fault, IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(ifile));
        try {
            Properties p = new Properties();
            p.load(in);
            interview.load((Map) p, false);
            // Marks the freshly loaded answers as unedited, so only changes made by WizEdit count
            // as edits.
            interview.setEdited(false);
        }
        finally {
            in.close();
        }

        WizEdit e = new WizEdit(interview);
        e.setVerbose(verbose, System.err);
        e.edit(args);

        // write log file
        if (logFile != null && !preview) {
            try {
                Writer out = backupAndOpenWriter(logFile);
                try {
                    // Prints the questions on the interview's current path together with their
                    // responses as the log.
                    WizPrint wp = new WizPrint(interview, interview.getPath());
                    wp.setShowResponses(true);
                    wp.write(out);
                }
                finally {
                    out.close();
                }
                if (verbose)
                    System.err.println("Written " + logFile);
            }
            catch (IOException ex) {
                System.err.println("Problem writing log: " + ex.getMessage());
                return OTHER_ERROR;
            }
        }

        // write env file
        if (envFile != null)  {
            // An environment can only be exported from a finishable interview; this check runs
            // even in preview mode.
            if (!interview.isFinishable()) {
                System.err.println("Interview incomplete: cannot export environment");
                return INTERVIEW_INCOMPLETE;
            }
            if (!preview) {
                try {
                    OutputStream out = backupAndOpenStream(envFile);
                    try {
                        Properties p = new Properties();
                        interview.export((Map) p);
                        p.save(out, "JavaTest Environment file: " + interview.getTitle());
                    }
                    finally {
                        out.close();
                    }
                }
                catch (IOException ex) {
                    System.err.println("Problem exporting file: " + ex.getMessage());
                    return OTHER_ERROR;
                }
                if (verbose)
                    System.err.println("Written " + envFile);
            }
        }

        // write jti file
        if (ofile != null && !preview) {
            try {
                OutputStream out = backupAndOpenStream(ofile);
                Properties p = new Properties();
                interview.save((Map) p);
                p.save(out, "JCK Configuration Interview: " + interview.getTitle());
                out.close();
                if (verbose)
                    System.err.println("Written " + ofile);

            }
            catch (IOException ex) {
                System.err.println("Problem saving file: " + ex.getMessage());
                return OTHER_ERROR;
            }
        }

        return OK;
    }    // edit

    /**
     * A missing key is warned about and returned as is, so a label degrades to its key name
     * instead of failing.
     */
    String getI18NString(String name) {
        try {
            if (logI18N)
                System.out.println("i18n: " + name);
            return i18n.getString(name);
        }
        catch (MissingResourceException e) {
            System.err.println("WARNING: missing resource: " + name);
            return name;
        }
    }    // getI18NString

    /**
     * An existing file is renamed to its name plus "~", replacing any older backup, before a fresh
     * stream is opened. For example, out.jti becomes out.jti~.
     */
    private static OutputStream backupAndOpenStream(File f) throws IOException {
        if (f.exists()) {
            File backup = new File(f.getPath() + "~");
            if (backup.exists())
                backup.delete();
            f.renameTo(backup);
        }
        return new BufferedOutputStream(new FileOutputStream(f));
    }

    /**
     * Same backup scheme as backupAndOpenStream, but returns a character Writer for the HTML log.
     */
    private static Writer backupAndOpenWriter(File f) throws IOException {
        if (f.exists()) {
            File backup = new File(f.getPath() + "~");
            if (backup.exists())
                backup.delete();
            f.renameTo(backup);
        }
        return new BufferedWriter(new FileWriter(f));
    }

    /**
     * Raised for argument errors in main, which prints the message and the usage text and then
     * exits with BAD_ARGS.
     */
    public static class BadArgs extends Exception {
        BadArgs(String msg) { super(msg); }
    }

}
