package com.evtenia.surveyor.wdsc;

import javax.swing.UIManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator, with the helpers that the actions share.
 */
public class SurveyorPlugin extends AbstractUIPlugin {

	private static SurveyorPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault() returns null before start and after stop, so preference lookups made then
		// throw NullPointerException.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SurveyorPlugin getDefault() {
		return plugin;
	}

	/**
	 * Gives the plug-in's Swing dialogs the system look and feel.
	 */
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A member's source is its qualified source file, "LIB/FILE": the library.
	 */
	public static String getLibFromSource(String source) {
		int slash = source.indexOf('/');
		// Example: "LIBA/SRCF" gives "LIBA". With no slash the whole source is returned, and a
		// null source throws.
		return slash == -1 ? source : source.substring(0, slash);
	}

	/**
	 * A member's source is its qualified source file, "LIB/FILE": the file.
	 */
	public static String getFileFromSource(String source) {
		// With no slash, indexOf gives -1, so substring(0) returns the whole source.
		return source.substring(source.indexOf('/') + 1);
	}

	/**
	 * An element's value holds the object's attribute, a blank, then its text description: the
	 * attribute, whatever the object type.
	 */
	public static String getObjectAttribute(String value, String objType) {
		// objType is not used. Example: "PF   Customer file" gives "PF".
		String trimmed = value.trim();
		int blank = trimmed.indexOf(' ');
		return blank == -1 ? trimmed : trimmed.substring(0, blank);
	}
}
