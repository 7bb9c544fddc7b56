/*
 * Chooses .jtx exclude list files. After an answer it has the owner refresh its cached exclude
 * table, then goes to the error question if an error is recorded, otherwise to the keywords
 * question.
 */
package com.sun.jck.interview;

import com.sun.interview.ExtensionFileFilter;
import com.sun.interview.FileListQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.javatest.TestSuite;

import java.io.File;

/**
 * Get the exclude list files, relative to the test suite root.
 */
class ExcludeListQuestion extends FileListQuestion {
    ExcludeListQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
        setFilter(new ExtensionFileFilter(".jtx", "Exclude List"));
    }

    @Override
    protected Question getNext() {
        // Called before the error field is read, so the check below sees the outcome of this
        // refresh.
        owner.updateCachedExcludeTable();
        return (owner.cachedExcludeTableError != null
                ? owner.qExcludeTableError
                : owner.qNeedKeywords);
    }

    public File getBaseDirectory() {
        TestSuite testSuite = owner.getTestSuite();
        // With no test suite loaded there is no base directory, and null is returned.
        return (testSuite == null ? null : testSuite.getRootDir());
    }

    private final JCKParameters owner;
}
