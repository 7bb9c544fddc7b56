package com.sun.jck.lib;

import com.sun.javatest.lib.ExecStdTestSameJVMCmd;

/**
 * The command.testExecute that the environment interview exports for tests run in the
 * same JVM: the harness's ExecStdTestSameJVMCmd (with -loadDir) does that work.
 */
public class ExecJCKTestSameJVMCmd extends ExecStdTestSameJVMCmd {
}
