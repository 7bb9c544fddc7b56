/*
 * Chooses initial files or directories, relative to the test suite's tests directory. It offers
 * filters for HTML files, all files, directories, and files and directories together. An unset or
 * empty list has no next question; any entry leads to the filters step.
 */
package com.sun.jck.interview;

import com.sun.interview.AllFilesFileFilter;
import com.sun.interview.DirectoryFileFilter;
import com.sun.interview.ExtensionFileFilter;
import com.sun.interview.FileFilter;
import com.sun.interview.FileListQuestion;
import com.sun.interview.FilesAndDirectoriesFileFilter;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.javatest.TestSuite;

import java.io.File;

class InitialFilesQuestion extends FileListQuestion {

    InitialFilesQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
        setBaseRelativeOnly(true);
        setFilters(new FileFilter[] {
            new ExtensionFileFilter(".html", "HTML Files"),
            new AllFilesFileFilter("All files"),
            new DirectoryFileFilter("Directories"),
            new FilesAndDirectoriesFileFilter("All files and directories") });
    }

    public File getBaseDirectory() {
        TestSuite testSuite = owner.getTestSuite();
        // Null when no test suite is loaded, so the list then has no base directory.
        return (testSuite == null ? null : testSuite.getTestsDir());
    }

    @Override
    protected Question getNext() {
        return (value == null || value.length == 0 ? null : owner.qFilters);
    }

    private final JCKParameters owner;
}
