/*
 * Collects the settings for a JCK test run through a JavaTest interview and gives them back to the
 * harness through the Parameters interfaces. The questions are chained by their getNext methods.
 * qIntro runs the environment sub-interview and then continues at qParameters, and the sections
 * for tests, exclude lists, keywords, prior status, concurrency, timeout and report follow; each
 * section starts at the question its getXFirstQuestion method returns. Getters read the current
 * answers, while the setters and setFileParameters write answers back into the same questions.
 * Parsed exclude lists, parsed keyword expressions and report directory checks are cached in
 * fields that the questions and the getters share, and they are recomputed when their inputs
 * change.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceArrayQuestion;
import com.sun.interview.DirectoryFileFilter;
import com.sun.interview.ErrorQuestion;
import com.sun.interview.FileListQuestion;
import com.sun.interview.FileQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;
import com.sun.javatest.CompositeFilter;
import com.sun.javatest.ExcludeList;
import com.sun.javatest.ExcludeListFilter;
import com.sun.javatest.InterviewParameters;
import com.sun.javatest.JavaTestError;
import com.sun.javatest.Keywords;
import com.sun.javatest.KeywordsFilter;
import com.sun.javatest.Parameters;
import com.sun.javatest.Status;
import com.sun.javatest.StatusFilter;
import com.sun.javatest.TestEnvContext;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFilter;
import com.sun.javatest.TestResultTable;
import com.sun.javatest.TestSuite;
import com.sun.javatest.WorkDirectory;
import com.sun.javatest.util.I18NResourceBundle;
import com.sun.javatest.util.StringArray;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * One object serves as the interview and as every parameter set it implements, so each
 * getXParameters method returns this.
 */
public class JCKParameters extends InterviewParameters
    implements Parameters.EnvParameters, Parameters.TestsParameters, Parameters.ExcludeListParameters,
               Parameters.KeywordsParameters, Parameters.PriorStatusParameters,
               Parameters.ConcurrencyParameters, Parameters.TimeoutFactorParameters
{
    public static final String COMPILER = "compiler";

    public static final String RUNTIME = "runtime";

    //---------------------------------------------------------------------------------------------

    public JCKParameters() {
        // Starts with no test suite and no product id; setWorkDirectory can supply the suite
        // later.
        this(null, null);
    }

    public JCKParameters(TestSuite testSuite, String id) {
        super("jck");

        Class c = getClass();

        setDefaultImage(c.getResource("wave.med.gif"));
        setResourceBundle("/com/sun/jck/interview/i18n");

        // Field initializers have already run at this point, so qIntro and the rest of the
        // question chain exist before the first question is set.
        setFirstQuestion(qIntro);

        setTestSuite(testSuite);

        // The id is passed to the environment sub-interview as its product, even when it is null.
        iEnvironment.setProduct(id);

        // Called last, so the setup calls above leave the interview marked as unedited.
        setEdited(false);
    }

    //---------------------------------------------------------------------------------------------

    // basic questions

    private Question qIntro = new NullQuestion(this, "intro") {
        protected Question getNext() {
            // Runs the environment sub-interview first and resumes at qParameters once that
            // sub-interview is finished.
            return JCKParameters.super.callInterview(iEnvironment, qParameters);
        }
    };

    Question qParameters = new ParametersQuestion(this, this, "parameters");

    //---------------------------------------------------------------------------------------------

    // Test files (tests to consider)

    YesNoQuestion qNeedInitialFiles = new NeedInitialFilesQuestion(this, this, "needInitialFiles");

    FileListQuestion qInitialFiles = new InitialFilesQuestion(this, this, "initialFiles");

    //---------------------------------------------------------------------------------------------

    // Test Filters

    Question qFilters = new FiltersQuestion(this, this, "filters");

    YesNoQuestion qNeedExcludeLists = new NeedExcludeListQuestion(this, this, "needExcludeList");

    FileListQuestion qExcludeLists = new ExcludeListQuestion(this, this, "excludeList");

    /**
     * The exclude list from the last rebuild; it is null when that rebuild failed.
     */
    private ExcludeList cachedExcludeTable;
    /**
     * The message from the last failed load, or null when the load succeeded; qExcludeTableError
     * shows it.
     */
    String cachedExcludeTableError;
    /**
     * The suite and the file array that the cache was built from; updateCachedExcludeTable
     * compares against them to decide whether to rebuild.
     */
    private TestSuite cachedExcludeTable_testSuite;
    private File [] cachedExcludeTable_files;

    ErrorQuestion qExcludeTableError = new ExcludeTableErrorQuestion(this, this, "excludeTableError");

    YesNoQuestion qNeedKeywords = new NeedKeywordsQuestion(this, this, "needKeywords");

    StringQuestion qKeywords = new StringQuestion(this, "keywords") {
        protected Question getNext() {
            // Parses the expression at this point, so that a bad one goes to qKeywordsError
            // instead of moving on to qNeedStatus.
            updateCachedKeywords();
            if (cachedKeywordsError != null)
                return qKeywordsError;

            return qNeedStatus;
        }
    };

    /**
     * The keywords parsed from cachedKeywords_expr; null when parsing failed or has not happened
     * yet.
     */
    private Keywords cachedKeywords;
    private String cachedKeywords_expr;
    String cachedKeywordsError;

    ErrorQuestion qKeywordsError = new ErrorQuestion(this, "keywordsError") {
        protected Object[] getTextArgs() {
            // Fills the error text with the parser's message.
            return new Object[] { cachedKeywordsError };
        }
    };

    YesNoQuestion qNeedStatus = new YesNoQuestion(this, "needStatus") {
        protected Question getNext() {
            // A null answer gives no next question, so the interview stops here until it is
            // answered. "Yes" goes on to ask which statuses; any other answer skips ahead to
            // qConcurrency.
            return (value == null ? null :
                (value == "Yes" ? qStatus : qConcurrency));
        }
    };

    private static final String PASSED = "passed";
    private static final String FAILED = "failed";
    private static final String ERROR = "error";
    private static final String NOT_RUN = "not run";
    /**
     * Set by qStatus's initializer, so it is filled once any instance has been built;
     * setFileParameters uses it to map a choice position to a status index.
     */
    static int[] choiceToStatus;
    // parameter file keys of the prior status values, in status index order
    private static final String[] priorStatusKeys = {
        "javasoft.sqe.javatest.selection.status.passed",
        "javasoft.sqe.javatest.selection.status.failed",
        "javasoft.sqe.javatest.selection.status.error",
        "javasoft.sqe.javatest.selection.status.notRun" };

    ChoiceArrayQuestion qStatus = new ChoiceArrayQuestion(this, "status") {
        {
            // The display order of the choices; the getter and setter for prior status translate
            // between this order and the status index order.
            String[] sa = { ERROR, FAILED, NOT_RUN, PASSED };
            setChoices(sa);
            // the status index of each choice
            choiceToStatus = new int[] { Status.ERROR, Status.FAILED, Status.NOT_RUN, Status.PASSED };
        }

        protected Question getNext() {
            return qConcurrency;
        }
    };

    //---------------------------------------------------------------------------------------------

    // Test Execution

    IntQuestion qConcurrency = new IntQuestion(this, "concurrency") {
        protected Question getNext() {
            return qTimeFactor;
        }

        public void clear() {
            // A cleared answer means one test at a time, the same value getConcurrency falls back
            // to.
            value = 1;
        }
    };

    IntQuestion qTimeFactor = new IntQuestion(this, "timeFactor") {
        protected Question getNext() {
            return qReportDir;
        }

        public void clear() {
            // Cleared back to a factor of 1, which is also the value getTimeoutFactor falls back
            // to.
            value = 1;
        }
    };

    FileQuestion qReportDir = new FileQuestion(this, "report") {

        {
            // Limits the file chooser to directories.
            setFilter(new DirectoryFileFilter("Report Directory"));
        }

        // the filter is for the file chooser: getNext() sorts out a folder that does not exist yet
        public boolean isValueValid() {
            return true;
        }

        protected Question getNext() {
            // When there is no answer yet, there is no next question.
            if (value == null || value.getPath() == null)
                return null;

            // Passing false reuses the cached check when the resolved path has not changed.
            updateReportDirInfo(false);

            // An existing path must be a readable directory; a path that does not exist leads to
            // qCreateReportDir.
            if (cachedReportDirExists)
                return (cachedReportDirOK ? qTrialWarning : qReportDirErr);
            else
                return qCreateReportDir;
        }
    };

    /**
     * The resolved report path that updateReportDirInfo last examined; each new path is compared
     * against it.
     */
    private File cachedReportDir_reportDir;
    boolean cachedReportDirExists;
    /**
     * Only meaningful while cachedReportDirExists is true.
     */
    boolean cachedReportDirOK;

    Question qCreateReportDir = new CreateReportDirQuestion(this, this, "createReportDir");
    Question qReportDirErr = new ErrorQuestion(this, "reportDirErr");

    Question qReportDirNotFound = new ErrorQuestion(this, "reportDirNotFound");

    Question qTrialWarning = new TrialWarningQuestion(this, this, "trialWarning");

    Question qEnd = new FinalQuestion(this, "end");

    //---------------------------------------------------------------------------------------------

    final EnvironmentInterview iEnvironment = new EnvironmentInterview(this);

    //---------------------------------------------------------------------------------------------

    public TestEnvironment getEnv() {
        // Without an environment name there is nothing to look up.
        if (getEnvName() == null)
            return null;

        // create properties table
        HashMap props = new HashMap();
        // The sub-interview's answers become the properties from which TestEnvContext builds the
        // named environment.
        iEnvironment.export(props);
        try {
            File file = getFile();
            // The context's base is the path of the interview's file, or the interview's title
            // when getFile returns null.
            String baseDir = (file == null ? getTitle() : file.getPath());
            TestEnvContext ctx = new TestEnvContext(props, baseDir);
            return ctx.getEnv(getEnvName());
        }
        catch (TestEnvironment.Fault e) {
            I18NResourceBundle i18n = I18NResourceBundle.getBundleForClass(getClass());
            // A fault here is treated as an internal error and rethrown unchecked.
            throw new JavaTestError(i18n, "unexpected exception", e);
        }
    }

    public boolean isEnvNameEditable() {
        return false;
    }

    public String getEnvName() {
        return iEnvironment.getName();
    }

    /**
     * Ignored, which matches isEnvNameEditable returning false; the name always comes from the
     * environment sub-interview.
     */
    public void setEnvName(String envName) {
        // env name is supposed to be fixed
    }

    public boolean isEnvFilesEditable() {
        return false;
    }

    public File[] getEnvFiles() {
        // The environment comes from the sub-interview's answers and not from files, so this list
        // is always empty.
        return new File[0];
    }

    public void setEnvFiles(File[] files) {
        // env files are supposed to be fixed
    }

    //---------------------------------------------------------------------------------------------

    // the sections of the interview, and the parameters that they give

    protected Question getEnvFirstQuestion() {
        // Because this section opens at qIntro, it spans the whole environment sub-interview that
        // qIntro runs.
        return qIntro;
    }

    protected Question getTestsFirstQuestion() {
        return qNeedInitialFiles;
    }

    protected Question getExcludeListFirstQuestion() {
        return qNeedExcludeLists;
    }

    protected Question getKeywordsFirstQuestion() {
        return qNeedKeywords;
    }

    protected Question getPriorStatusFirstQuestion() {
        return qNeedStatus;
    }

    protected Question getConcurrencyFirstQuestion() {
        return qConcurrency;
    }

    protected Question getTimeoutFactorFirstQuestion() {
        return qTimeFactor;
    }

    protected Question getEpilogFirstQuestion() {
        return qReportDir;
    }

    public Parameters.EnvParameters getEnvParameters() {
        return this;
    }

    public Parameters.TestsParameters getTestsParameters() {
        return this;
    }

    public Parameters.ExcludeListParameters getExcludeListParameters() {
        return this;
    }

    public Parameters.KeywordsParameters getKeywordsParameters() {
        return this;
    }

    public Parameters.PriorStatusParameters getPriorStatusParameters() {
        return this;
    }

    public Parameters.ConcurrencyParameters getConcurrencyParameters() {
        return this;
    }

    public Parameters.TimeoutFactorParameters getTimeoutFactorParameters() {
        return this;
    }

    //---------------------------------------------------------------------------------------------

    EnvironmentInterview getEnvironmentInterview() {
        return iEnvironment;
    }

    //---------------------------------------------------------------------------------------------

    public void setFileParameters(Properties fp) {
        // Reads a flat properties format and sets each question from it; most missing or empty
        // keys reset the matching answer.
        String s;

        s = fp.getProperty("javasoft.sqe.javatest.selection.initialFiles");
        if (s != null && s.length() != 0) {
            qNeedInitialFiles.setValue("Yes");
            qInitialFiles.setValue(FileListQuestion.split(s));
        }
        else {
            qNeedInitialFiles.setValue("No");
        }

        s = fp.getProperty("javasoft.sqe.javatest.selection.excludeList");
        if (s != null && s.length() != 0) {
            qNeedExcludeLists.setValue("Yes");
            qExcludeLists.setValue(FileListQuestion.split(s));
        }
        else {
            qNeedExcludeLists.setValue("No");
        }

        String keywordOp = fp.getProperty("javasoft.sqe.javatest.selection.keywordOp");
        String keywords = fp.getProperty("javasoft.sqe.javatest.selection.keywords");
        // A missing op clears the answer and "ignore" turns keywords off. An op that is not
        // recognized leaves both keyword questions as they were.
        if (keywordOp == null || keywordOp.length() == 0) {
            qNeedKeywords.clear();
        }
        else if (keywordOp.equals("ignore")) {
            qNeedKeywords.setValue("No");
        }
        else if (keywordOp.equals("expr")) {
            qNeedKeywords.setValue("Yes");
            qKeywords.setValue(keywords);
        }
        else if (keywordOp.equals("allOf")) {
            qNeedKeywords.setValue("Yes");
            // allOf and anyOf lists are rewritten as expressions; for example, a list that splits
            // into a and b gives "a & b" for allOf and "a | b" for anyOf.
            qKeywords.setValue(cvtKeywords(keywords, " & "));
        }
        else if (keywordOp.equals("anyOf")) {
            qNeedKeywords.setValue("Yes");
            qKeywords.setValue(cvtKeywords(keywords, " | "));
        }

        String statusOp = fp.getProperty("javasoft.sqe.javatest.selection.status");
        if (statusOp == null || statusOp.length() == 0) {
            qNeedStatus.clear();
        }
        else if (statusOp.equals("ignore")) {
            qNeedStatus.setValue("No");
        }
        else {
            qNeedStatus.setValue("Yes");
            // The flags are built in choice order. Position i reads the key
            // priorStatusKeys[choiceToStatus[i]], so position 0 reads the key at Status.ERROR.
            // Only the exact text "true" selects a status, and a missing key reads as false.
            boolean[] b = new boolean[Status.NUM_STATES];
            for (int i = 0; i < b.length; i++) {
                String key = priorStatusKeys[choiceToStatus[i]];
                String val = fp.getProperty(key);
                b[i] = "true".equals(val);
            }
            qStatus.setValue(b);
        }
        // A value that is not a whole number falls back to the cleared default of 1, as a missing
        // value does.
        try {
            s = fp.getProperty("javasoft.sqe.javatest.execution.concurrency");
            if (s == null || s.length() == 0)
                qConcurrency.clear();
            else
                qConcurrency.setValue(Integer.parseInt(s));
        }
        catch (NumberFormatException e) {
            qConcurrency.clear();
        }
        // The same fallback applies here: a missing or non-numeric timeout factor becomes 1.
        try {
            s = fp.getProperty("javasoft.sqe.javatest.execution.timeout");
            if (s == null || s.length() == 0)
                qTimeFactor.clear();
            else
                qTimeFactor.setValue(Integer.parseInt(s));
        }
        catch (NumberFormatException e) {
            qTimeFactor.clear();
        }

        // Stored exactly as given; getReportDir resolves a relative path later.
        s = fp.getProperty("javasoft.sqe.javatest.results.reportDir");
        if (s == null || s.length() == 0)
            qReportDir.clear();
        else
            qReportDir.setValue(new File(s));
    }

    //---------------------------------------------------------------------------------------------

    String getTestClassPath() {
        // Without a suite there is no suite info to read.
        if (testSuite == null)
            return null;

        return getTestSuite().getTestSuiteInfo("testclasspath");
    }

    /**
     * Splits the list with StringArray.split and joins the pieces again with sep between them; the
     * buffer is pre-sized to the input length.
     */
    private String cvtKeywords(String keywords, String sep) {
        String[] a = StringArray.split(keywords);
        StringBuffer sb = new StringBuffer(keywords.length());
        for (int i = 0; i < a.length; i++) {
            if (i > 0)
                sb.append(sep);
            sb.append(a[i]);
        }
        return sb.toString();
    }

    //---------------------------------------------------------------------------------------------

    private TestSuite testSuite;

    public TestSuite getTestSuite() {
        return testSuite;
    }

    public void setTestSuite(TestSuite ts) {
        // The suite may only change while both the suite and any current work directory are
        // editable.
        if (!isTestSuiteEditable() ||
            (getWorkDirectory() != null && !isWorkDirectoryEditable()))
            throw new IllegalStateException();

        testSuite = ts;
        // A work directory belongs to one suite, which setWorkDirectory enforces, so changing the
        // suite drops the current work directory.
        workDir = null;
    }

    private WorkDirectory workDir;

    public WorkDirectory getWorkDirectory() {
        // if no test suite, assume no work directory
        return (getTestSuite() == null ? null : workDir);
    }

    public boolean isTestSuiteEditable() {
        return true;
    }

    public boolean isWorkDirectoryEditable() {
        return true;
    }

    public void setWorkDirectory(WorkDirectory wd) {
        if (!isWorkDirectoryEditable())
            throw new IllegalStateException();

        // With no suite yet, the work directory's suite is adopted; a suite different from the
        // current one is rejected.
        TestSuite ts = getTestSuite();
        if (ts == null)
            setTestSuite(wd.getTestSuite());
        else if (wd.getTestSuite() != ts)
            throw new IllegalArgumentException();

        // Assigned after setTestSuite, because that call resets workDir to null.
        workDir = wd;
        // The report question's base directory becomes the work directory's reports folder.
        qReportDir.setBaseDirectory(workDir.getFile("reports"));
    }

    //---------------------------------------------------------------------------------------------

    public File[] getInitialFiles() {
        // Any answer other than "Yes", including no answer, means there is no initial file list.
        return (qNeedInitialFiles.getValue() == "Yes")
                ? qInitialFiles.getValue()
                : null;
    }

    public String[] getTests() {
        File[] files = getInitialFiles();
        if (files == null)
            return null;

        // Each file becomes its path string, and the order is kept.
        String[] tests = new String[files.length];
        for (int i = 0; i < files.length; i++)
            tests[i] = files[i].getPath();
        return tests;
    }

    public void setInitialFiles(File[] files) {
        // Answering "No" leaves the earlier list stored in qInitialFiles untouched.
        if (files == null || files.length == 0) {
            qNeedInitialFiles.setValue("No");
        }
        else {
            qNeedInitialFiles.setValue("Yes");
            qInitialFiles.setValue(files);
        }
    }

    public File[] getExcludeFiles() {
        // Returns the stored list whatever qNeedExcludeLists says, unlike getExcludeList.
        return qExcludeLists.getValue();
    }

    public void setExcludeFiles(File[] files) {
        if (files == null || files.length == 0) {
            qNeedExcludeLists.setValue("No");
        }
        else {
            qNeedExcludeLists.setValue("Yes");
            qExcludeLists.setValue(files);
        }
    }

    //---------------------------------------------------------------------------------------------

    public ExcludeList getExcludeList() {
        // May return null when the listed files failed to load; the reason is kept in
        // cachedExcludeTableError.
        if (qNeedExcludeLists.getValue() == "Yes") {
            updateCachedExcludeTable();
            return cachedExcludeTable;
        }
        else
            return new ExcludeList();
    }

    /**
     * Rebuilds the parsed list only when the file array or the suite differs from the last build.
     * The arrays are compared element by element by reference, so equal but distinct File objects
     * still cause a rebuild.
     */
    final void updateCachedExcludeTable() {
        TestSuite ts = getTestSuite();
        File[] files = qExcludeLists.getValue();
        if (!equal(cachedExcludeTable_files, files) ||
            cachedExcludeTable_testSuite != ts) {
            try {
                // With no suite or no files, the result is an empty list.
                if (ts == null || files == null || files.length == 0) {
                    cachedExcludeTable = new ExcludeList();
                }
                else {
                    // convert files from relative to absolute
                    File[] afiles = new File[files.length];
                    File tsRootDir = ts.getRootDir();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // Relative entries are taken from the suite root; for example, lib/a under
                        // root /ts becomes /ts/lib/a.
                        afiles[i] = (file.isAbsolute() ? file : new File(tsRootDir, file.getPath()));
                    }
                    cachedExcludeTable = new ExcludeList(afiles);
                }
                cachedExcludeTableError = null;
            }
            catch (IOException e) {
                // On failure the table is set to null and the message is kept for
                // qExcludeTableError.
                cachedExcludeTable = null;
                cachedExcludeTableError = e.toString();
            }
            catch (ExcludeList.Fault e) {
                cachedExcludeTable = null;
                cachedExcludeTableError = e.getMessage();
            }
            // Recorded even after a failure, so the same broken list is not loaded again until the
            // files change.
            cachedExcludeTable_files = files;
        }
    }

    public TestFilter getExcludeFilter() {
        ExcludeList et = getExcludeList();
        // A failed load gives no exclude filter rather than an empty one.
        return (et == null ? null : new ExcludeListFilter(et));
    }

    public TestFilter getRelevantTestFilter() {
        // Needs a test suite to be set; the suite's filter is built for the current environment.
        TestFilter tsFilter = getTestSuite().createTestFilter(getEnv());
        TestFilter etFilter = getExcludeFilter();
        I18NResourceBundle i18n = I18NResourceBundle.getBundleForClass(getClass());
        // Filters that come back null are left out, so the composite may hold two, one or none.
        Vector v = new Vector(2);
        if (tsFilter != null)
            v.add(tsFilter);
        if (etFilter != null)
            v.add(etFilter);
        TestFilter[] filters = new TestFilter[v.size()];
        v.copyInto(filters);
        return new CompositeFilter(filters, i18n, "params.rFilter");
    }

    //---------------------------------------------------------------------------------------------

    public Keywords getKeywords() {
        // Returns null both when keywords are not wanted and when the expression failed to parse.
        if (qNeedKeywords.getValue() == "Yes") {
            updateCachedKeywords();
            return cachedKeywords;
        }
        else
            return null;
    }

    public String getKeywordExpr() {
        return (qNeedKeywords.getValue() != "Yes" ? null : qKeywords.getValue());
    }

    public void setKeywordExpr(String expr) {
        if (expr == null || expr.length() == 0) {
            qNeedKeywords.setValue("No");
        }
        else {
            qNeedKeywords.setValue("Yes");
            qKeywords.setValue(expr);
        }
    }

    /**
     * Parses again only when the expression text has changed. The text is recorded even when
     * parsing fails, so the error stays until the text is edited. A null expression matches the
     * initial null record, so nothing is parsed and no keywords result.
     */
    final void updateCachedKeywords() {
        String expr = qKeywords.getValue();
        if (!equal(cachedKeywords_expr, expr)) {
            try {
                cachedKeywords = Keywords.create("expr", expr);
                cachedKeywordsError = null;
            }
            catch (Keywords.Fault e) {
                cachedKeywords = null;
                cachedKeywordsError = e.getMessage();
            }
            cachedKeywords_expr = expr;
        }
    }

    public TestFilter getKeywordFilter() {
        Keywords k = getKeywords();
        // Null keywords mean there is no keyword filter.
        return (k == null ? null : new KeywordsFilter(k));
    }

    //---------------------------------------------------------------------------------------------

    public boolean[] getPriorStatusValues() {
        // Returns null unless prior-status selection was answered "Yes".
        if (qNeedStatus.getValue() != "Yes")
            return null;

        boolean[] b1 = qStatus.getValue();
        // Moves the flags from choice order to status index order; for example, a tick on the
        // second choice, failed, lands at b2[Status.FAILED].
        boolean[] b2 = new boolean[Status.NUM_STATES];
        // error, failed, not run, passed -> passed, failed, error, not run
        b2[Status.ERROR] = b1[0];
        b2[Status.FAILED] = b1[1];
        b2[Status.NOT_RUN] = b1[2];
        b2[Status.PASSED] = b1[3];
        return b2;
    }

    public void setStatusTests(boolean[] sTests) {
        if (sTests == null) {
            qNeedStatus.setValue("No");
        }
        else if (sTests.length != Status.NUM_STATES) {
            // The array must be indexed by status and hold exactly one flag per status.
            throw new IllegalArgumentException();
        }
        else {
            boolean b = false;
            // The loop stops at the first true flag. If every flag is false the question is turned
            // off, though the flags are still stored below.
            for (int i = 0; i < sTests.length && !b; i++)
                b |= sTests[i];
            qNeedStatus.setValue(b ? "Yes" : "No");
            // Moves the flags back to choice order; for example, when only sTests[Status.FAILED]
            // is true the result is {false, true, false, false}.
            boolean[] b1 = new boolean[Status.NUM_STATES];
            // Passed, failed, error, notRun -> ERROR, FAILED, NOT_RUN, PASSED
            b1[0] = sTests[Status.ERROR];
            b1[1] = sTests[Status.FAILED];
            b1[2] = sTests[Status.NOT_RUN];
            b1[3] = sTests[Status.PASSED];
            qStatus.setValue(b1);
        }
    }

    public TestFilter getStatusFilter() {
        WorkDirectory wd = getWorkDirectory();
        // Without a work directory, the filter gets a null results table.
        TestResultTable rt = (wd == null ? null : wd.getTestResultTable());
        boolean[] b = getPriorStatusValues();
        return (b == null ? null : new StatusFilter(b, rt));
    }

    //---------------------------------------------------------------------------------------------

    public int getConcurrency() {
        // An invalid or missing answer runs one test at a time.
        return (qConcurrency.isValid() ? qConcurrency.getValue() : 1);
    }

    public void setConcurrency(int c) {
        qConcurrency.setValue(c);
    }

    public float getTimeoutFactor() {
        // The int answer is widened to a float; an invalid answer gives 1.
        return (qTimeFactor.isValid() ? qTimeFactor.getValue() : 1);
    }

    public void setTimeoutFactor(int t) {
        qTimeFactor.setValue(t);
    }

    //---------------------------------------------------------------------------------------------
    //---------------------------------------------------------------------------------------------

    public File getReportDir() {
        File f = qReportDir.getValue();
        // Relative paths are taken against the work directory's reports folder, so html becomes
        // reports/html under the work directory; without a work directory they stay relative.
        if (f != null && !f.isAbsolute() && getWorkDirectory() != null) {
            // relative paths are resolved against the work directory's reports dir, if there is one
            File wdDir = getWorkDirectory().getFile("reports");
            f = new File(wdDir, f.getPath());
        }
        return f;
    }

    public void setReportDir(File f) {
        qReportDir.setValue(f);
    }

    /**
     * Needs a report directory answer, because reportDir is dereferenced. Passing true forces a
     * fresh look even when the path has not changed.
     */
    final void updateReportDirInfo(boolean check) {
        // resolve relative paths
        File reportDir = getReportDir();
        if (check || !equal(cachedReportDir_reportDir, reportDir)) {
            if (reportDir.exists()) {
                // exists - check it is suitable
                cachedReportDirExists = true;
                cachedReportDirOK = (reportDir.isDirectory() && reportDir.canRead());
            }
            else if (isInWorkDir(reportDir) && reportDir.mkdirs()) {
                // inside the work directory and successfully created
                cachedReportDirExists = true;
                cachedReportDirOK = true;
            }
            else {
                // cachedReportDirOK keeps its old value here; qReportDir checks
                // cachedReportDirExists first.
                cachedReportDirExists = false;
            }
            cachedReportDir_reportDir = reportDir;
        }
    }

    /**
     * Only a path strictly below the work directory root counts as inside it.
     */
    private boolean isInWorkDir(File reportDir) {
        if (getWorkDirectory() == null)
            return false;
        try {
            String canonicalDirPath = reportDir.getCanonicalPath();
            String wdirDirPath = getWorkDirectory().getRoot().getPath();
            // With root /w, the path /w/r passes but /wx/r fails, because the character after /w
            // is x; /w itself fails the length test. The canonical report path is compared against
            // the root path as the work directory gives it, without canonicalizing the root.
            return (canonicalDirPath.length() > wdirDirPath.length()
                    && canonicalDirPath.startsWith(wdirDirPath)
                    && (wdirDirPath.endsWith(File.separator) ||
                            canonicalDirPath.charAt(wdirDirPath.length()) == File.separatorChar));
        }
        catch (IOException e) {
            // A path that cannot be canonicalized is treated as outside the work directory.
            return false;
        }
    }

    //---------------------------------------------------------------------------------------------

    private static final File userDir = new File(System.getProperty("user.dir"));

    //---------------------------------------------------------------------------------------------

    static boolean equal(File f1, File f2) {
        // Null-safe equality, in which two nulls count as equal.
        if (f1 == null)
            return f2 == null;
        return f1.equals(f2);
    }

    static private boolean equal(File[] fa1, File[] fa2) {
        if (fa1 == null || fa2 == null)
            return fa1 == fa2;

        if (fa1.length != fa2.length)
            return false;

        for (int i = 0; i < fa1.length; i++) {
            // Compares references, not File.equals.
            if (fa1[i] != fa2[i])
                return false;
        }
        return true;
    }

    static boolean equal(String s1, String s2) {
        // Null-safe equality, in which two nulls count as equal.
        if (s1 == null)
            return s2 == null;
        return s1.equals(s2);
    }
}
