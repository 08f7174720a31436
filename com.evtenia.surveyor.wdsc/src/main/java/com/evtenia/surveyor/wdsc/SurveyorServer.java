/*
 * Writes the launch settings for a Surveyor feature to a properties file in the user's home
 * folder, then starts the external Surveyor executable. A lazily created singleton holds a running
 * flag. setLaunchProperties rewrites the file on every call but only launches the program while
 * that flag is false, so later calls just replace the file. The constructor registers a page
 * listener on the active workbench window, which Eclipse returns only on the UI thread, so the
 * first getInstance call must happen there.
 */
package com.evtenia.surveyor.wdsc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

/**
 * This is a server class which launches Surveyor application
 */
public class SurveyorServer {
	/**
	 * Set to true once the executable has been started; while it is true, setLaunchProperties
	 * skips the launch.
	 */
	private boolean running = false;

	private static SurveyorServer instance;

	public SurveyorServer() {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPageListener(
				new PageCloseListener());
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public static synchronized SurveyorServer getInstance() {
		if (instance == null)
			instance = new SurveyorServer();
		return instance;
	}

	public static void setLaunchProperties(String feature, String sysIP, String userID,
			String currentLib, String currentFile, String currentObjType, String currentMember,
			String currentAttribute, String statementType, String ifsFilePath) throws Exception {
		SurveyorServer surveyorServer = getInstance();
		// The path is joined with a backslash, and each call overwrites the previous file.
		File propsFile = new File(SurveyorPluginConstants.USR_HOME_DIR + "\\surveyor.properties");
		OutputStream fos = new FileOutputStream(propsFile);
		try {
			Properties svrProps = new Properties();
			// Every argument must be non-null: the upper-cased ones would fail in toUpperCase, and
			// Properties, being a Hashtable, rejects null values.
			svrProps.setProperty("wdscSvrPlugin.Feature", feature);
			svrProps.setProperty("wdscSvrPlugin.IP", sysIP.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.UserID", userID.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.Library", currentLib.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.Object", currentFile.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.ObjectType", currentObjType.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.Member", currentMember.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.ObjectAttribute", currentAttribute);
			svrProps.setProperty("wdscSvrPlugin.SQLStatementType", statementType.toUpperCase());
			svrProps.setProperty("wdscSvrPlugin.IFSPath", ifsFilePath);
			svrProps.store(fos, "Surveyor Plugin for WebSphere Studio Properties");
			fos.flush();
		} finally {
			fos.close();
		}
		// The flag is set only after exec returns without throwing, so a failed launch leaves it
		// false and the next call tries again.
		if (!surveyorServer.isRunning()) {
			startSurveyorApplication();
			surveyorServer.setRunning(true);
		}
	}

	public static void startSurveyorApplication() throws Exception {
		// Launch Surveyor from the install directory set in the preferences
		IPreferenceStore store = SurveyorPlugin.getDefault().getPreferenceStore();
		String svrInstallDir = store.getString("svrInstallDirectory");
		// Passing an array to exec skips shell word-splitting, so an install folder containing
		// spaces still works.
		String[] command = { svrInstallDir + "\\Surveyor.exe", "-WDSCPlugin2" };
		Runtime.getRuntime().exec(command);
	}

}
