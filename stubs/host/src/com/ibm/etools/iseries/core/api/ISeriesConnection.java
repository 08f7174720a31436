package com.ibm.etools.iseries.core.api;

import com.ibm.as400.access.AS400;

import org.eclipse.swt.widgets.Shell;

import stubs.host.RemoteSystems;

/**
 * Stand-in for the host workbench's ISeriesConnection: a connection of the Remote Systems data
 * file, with its host name and user.
 */
public class ISeriesConnection {

	private final String hostName;
	private final String userID;

	public ISeriesConnection(String hostName, String userID) {
		this.hostName = hostName;
		this.userID = userID;
	}

	/**
	 * The data file's connection of that name, or null.
	 */
	public static ISeriesConnection getConnection(String name) {
		return RemoteSystems.getConnection(name);
	}

	/**
	 * A toolbox object for the connection's host and user, not connected.
	 */
	public AS400 getAS400ToolboxObject(Shell shell) {
		return new AS400(hostName, userID);
	}

	public String getHostName() {
		return hostName;
	}

	public String getUserID() {
		return userID;
	}
}
