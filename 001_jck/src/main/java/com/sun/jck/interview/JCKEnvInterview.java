/*
 * Base for interviews that export entries under keys from their own envEntry.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;

abstract class JCKEnvInterview extends Interview {
    JCKEnvInterview(Interview parent, String path) {
	super(parent, path);
    }

    abstract String envEntry(String key);
}
