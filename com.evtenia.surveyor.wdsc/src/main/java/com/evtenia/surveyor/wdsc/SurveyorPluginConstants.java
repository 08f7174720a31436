package com.evtenia.surveyor.wdsc;

/**
 * Constants shared by the plug-in's classes.
 */
public interface SurveyorPluginConstants {

	/** The user's home folder, where the request for Surveyor is written. */
	String USR_HOME_DIR = System.getProperty("user.home");
}
