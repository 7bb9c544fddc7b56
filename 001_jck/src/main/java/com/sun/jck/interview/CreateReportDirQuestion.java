/*
 * A yes/no question about creating the report directory, with its answer tied to the directory the
 * owner reported when the answer was given. setValue records that directory and drops the cached
 * next question. getNext computes that question once per answer: on Yes it creates a missing
 * directory, then picks the not-found, error or trial-warning question from what is on disk.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.io.File;
import java.util.Map;

class CreateReportDirQuestion extends YesNoQuestion {

    CreateReportDirQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    public Object[] getTextArgs() {
        return new Object[] { owner.getReportDir() };
    }

    @Override
    public String getValue() {
        // forget the answer once the report directory has changed since it was given
        if (!JCKParameters.equal(owner.getReportDir(), fileForValue))
            clear();
        return super.getValue();
    }

    @Override
    public void setValue(String v) {
        fileForValue = (owner == null ? null : owner.getReportDir());
        // Without this reset getNext would keep the question chosen for the previous answer.
        next = null;
        super.setValue(v);
    }

    /**
     * Both load and save do nothing, so the answer is never read from or written to the map.
     */
    @Override
    protected void load(Map m) {
    }

    @Override
    protected void save(Map m) {
    }

    @Override
    protected Question getNext() {
        if (value == null)
            return null;

        if (next == null) {
            File rd = owner.getReportDir();
            // Directories are created only on Yes; on No a missing directory leads to the
            // not-found question below.
            if (JCKParameters.equal(value, "Yes") && rd != null && !rd.exists())
                rd.mkdirs();
            if (rd == null || !rd.exists())
                next = owner.qReportDirNotFound;
            else if (!rd.isDirectory() || !rd.canRead())
                next = owner.qReportDirErr;
            else
                next = owner.qTrialWarning;
        }
        return next;
    }

    private File fileForValue;
    private Question next;
    private final JCKParameters owner;
}
