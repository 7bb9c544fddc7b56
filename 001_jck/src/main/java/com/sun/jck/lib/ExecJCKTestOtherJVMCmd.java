package com.sun.jck.lib;

import com.sun.javatest.lib.ExecStdTestOtherJVMCmd;

/**
 * The command.testExecute and command.refExecute that the environment interview exports for
 * tests run in another JVM: the harness's ExecStdTestOtherJVMCmd does that work.
 */
public class ExecJCKTestOtherJVMCmd extends ExecStdTestOtherJVMCmd {
}
