/*
 * Collects an HTTP URL, an FTP URL, optional proxy settings and a file URL as a chain of
 * questions, and writes each answer to the environment map. Each question's getNext picks the next
 * one: httpURL, then ftpURL, then needProxy, then proxyHost and proxyPort only on a Yes, then
 * fileURL, then the end. A null or empty answer returns null, which stops the path at that
 * question. Key names come from the parent RuntimeInterview's envEntry.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class RuntimeURLInterview extends JCKEnvInterview {

  RuntimeURLInterview(RuntimeInterview parent) {
    super(parent, "url");
    this.parent = parent;
    setFirstQuestion(qHttpURL);
  }

  /**
   * Delegates to the parent, so every key this interview exports follows the parent's naming.
   */
  String envEntry(String key) {
    return parent.envEntry(key);
  }

  private Question qHttpURL =
    new StringQuestion(this, "httpURL") {
      {
	setSuggestions(new String[] {"", "http://www.company.example/index.html"});
      }

      // Writes the same value twice, once under the plain key and once under the
      // "network."-prefixed key.
      protected void export(Map map) {
	map.put(envEntry("httpURL"), value);
	map.put(envEntry("network.httpURL"), value);
      }

      protected Question getNext() {
	if (value == null || value.length() == 0)
	  return null;
	return qFtpURL;
      }
    };

  Question qFtpURL =
    new StringQuestion(this, "ftpURL") {
      {
	setSuggestions(new String[] {"", "ftp://ftp.company.example/pub/README.first"});
      }

      protected void export(Map map) {
	map.put(envEntry("ftpURL"), value);
	map.put(envEntry("network.ftpURL"), value);
      }

      protected Question getNext() {
	if (value == null || value.length() == 0)
	  return null;
	return qNeedProxy;
      }
    };

  Question qNeedProxy =
    new YesNoQuestion(this, "needProxy") {
      // Exports the proxy settings for both the host and port questions, which have no export of
      // their own. A No or unanswered value writes "NONE" to all four keys.
      protected void export(Map map) {
	if (value == "Yes") {
	  map.put(envEntry("jckHTTPProxyHost"), qProxyHost.getValue());
	  map.put(envEntry("network.jckHTTPProxyHost"), qProxyHost.getValue());
	  // The int answer is turned into its decimal string for the map.
	  map.put(envEntry("jckHTTPProxyPort"), String.valueOf(qProxyPort.getValue()));
	  map.put(envEntry("network.jckHTTPProxyPort"), String.valueOf(qProxyPort.getValue()));
	} else {
	  map.put(envEntry("jckHTTPProxyHost"), "NONE");
	  map.put(envEntry("network.jckHTTPProxyHost"), "NONE");
	  map.put(envEntry("jckHTTPProxyPort"), "NONE");
	  map.put(envEntry("network.jckHTTPProxyPort"), "NONE");
	}		    
      }

      // A Yes goes through the proxy questions; any other answer skips straight to fileURL.
      protected Question getNext() {
	if (value == null)
	  return null;
	if (value == "Yes")
	  return qProxyHost;
	return qFileURL;
      }
    };

  StringQuestion qProxyHost =
    new StringQuestion(this, "proxyHost") {
      protected Question getNext() {
	if (value == null || value.length() == 0)
	  return null;
	return qProxyPort;
      }
    };


  IntQuestion qProxyPort =
    new IntQuestion(this, "proxyPort", 0, 65535) {
      protected Question getNext() {
	return (isValid() ? qFileURL : null);
      }
    };

  Question qFileURL = 
    new StringQuestion(this, "fileURL") {
      {
	setSuggestions(new String[] {"", "file:///etc/hosts", "file:///C:\\AUTOEXEC.BAT"});
      }

      protected void export(Map map) {
	map.put(envEntry("fileURL"), value);
	map.put(envEntry("network.fileURL"), value);
      }

      protected Question getNext() {
	if (value == null || value.length() == 0)
	  return null;
	return qEnd;
      }

    };

  Question qEnd =
    new FinalQuestion(this);

  private RuntimeInterview parent;
}
