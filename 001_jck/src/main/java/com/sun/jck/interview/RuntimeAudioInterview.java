/*
 * Asks whether the platform can play sound, record sound and play MIDI, and writes each answer
 * into the parent's environment table as "true" or "false" under keys built by parent.envEntry.
 * The path runs canPlaySound, then either a sound-source branch or straight to canRecordSound,
 * then canPlayMidi and the final question. In the sound-source branch the user either picks one of
 * the bundled .WAV, .AU or .SND files, exported as a path under the test suite root, or types a
 * URL. Answering No to canPlaySound still exports a platform.soundURL naming the bundled .wav
 * file.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

class RuntimeAudioInterview extends Interview {
    // AUDIO INTERVIEW
    
    /** 
     * Create a suite-specific audio interview.
     */
    RuntimeAudioInterview(RuntimeInterview parent) {
	super(parent, "audio");
	this.parent = parent;
	// Field initializers run once super() has returned, so qCanPlaySound is already built when it
	// is set as the first question.
	setFirstQuestion (qCanPlaySound);
    }
    
    private Question qCanPlaySound= 
        new YesNoQuestion(this, "canPlaySound") {
	protected void export(Map table) {
	    boolean result = (value == "Yes");
	    table.put(parent.envEntry("platform.canPlaySound"),
		String.valueOf(result));
	    if (value == "No") {
	        table.put(parent.envEntry("platform.soundURL"), 
		    "$testSuiteRootDirURL$/api$/javax_sound$/sound.wav");
            }
	}
	// A null answer yields no next question; Yes goes on to choosing a sound source, and any other
	// answer skips to canRecordSound.
	protected Question getNext() {
	    if (value == null)
		return null;
	    else if (value == "Yes")
		return qSoundURLChoice;
	    else
		return qCanRecordSound;
	}
    };
    
    Question qSoundURLChoice = 
        new YesNoQuestion(this, "soundURLChoice") {
	// Yes leads to picking a bundled sound file, anything else to typing a URL.
	protected Question getNext() {
	    if (value == null)
		return null;
	    else if (value == "Yes")
		return qSoundURLYesJCK;
	    else
		return qSoundURLNoJCK;
	}
    };
    
    Question qSoundURLNoJCK = 
        new StringQuestion(this, "soundURLNoJCK") {
        {
	    String[] samples = {"", "file:/home/sound.wav", 
                                "file:/c:/sound.wav"};
	    setSuggestions(samples);
        }
	protected void export(Map table) {
	    table.put(parent.envEntry("platform.soundURL"), super.value);
        }
	protected Question getNext() {
	    // An empty or malformed URL gives no next question; only text that java.net.URL accepts,
	    // such as "file:/c:/sound.wav", moves on to canRecordSound.
	    if ( super.value == null || super.value.length() == 0 ) 
		return null;
	    	
            boolean isValueValidURL = true;
	    try {
	        URL result = new URL( super.value );
	    } catch (MalformedURLException e) { isValueValidURL = false; }
	    return ( isValueValidURL == true ? qCanRecordSound : null );
	}
    };

    Question qSoundURLYesJCK = 
        new ChoiceQuestion(this, "soundURLYesJCK") {
        {
	    // The leading null entry stands for no file chosen yet, which getNext treats as
	    // unanswered.
	    String[] samples = {null, ".WAV", ".AU", ".SND"};
	    setChoices(samples);
        }
	// At most one put runs for a matching choice; a null choice writes nothing.
	protected void export(Map table) {
            if (".AU".equals(super.value))
                table.put(parent.envEntry("platform.soundURL"),
                    "$testSuiteRootDirURL$/api$/javax_sound$/sound.au");
            if (".WAV".equals(super.value))
                table.put(parent.envEntry("platform.soundURL"),
                    "$testSuiteRootDirURL$/api$/javax_sound$/sound.wav");
            if (".SND".equals(super.value))
                table.put(parent.envEntry("platform.soundURL"),
                    "$testSuiteRootDirURL$/api$/javax_sound$/sound.snd");
        }
	protected Question getNext() {
            if (super.value == null)
                return null;
            else
                return qCanRecordSound;
        }
    };
    
    Question qCanRecordSound= 
        new YesNoQuestion(this, "canRecordSound") {
	protected void export(Map table) {
	    boolean result = (value == "Yes");
	    table.put(parent.envEntry("platform.canRecordSound"),
		String.valueOf(result));
        }
	protected Question getNext() {
	    if (value == null)
		return null;
	    else
		return qCanPlayMidi;
	}
    };
    
    Question qCanPlayMidi= 
        new YesNoQuestion(this, "canPlayMidi") {
	protected void export(Map table) {
	    boolean result = (value == "Yes");
	    table.put(parent.envEntry("platform.canPlayMidi"),
		String.valueOf(result));
	    }
	protected Question getNext() {
	    if (value == null)
		return null;
	    else
		return qEnd;
	}
    };
    
    Question qEnd = new FinalQuestion(this);
    RuntimeInterview parent;
}
