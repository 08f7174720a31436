package com.ibm.etools.systems.subsystems;

import com.ibm.etools.systems.model.SystemConnection;

/**
 * Stand-in for the host workbench's IRemoteFile: an IFS file of a connection.
 */
public interface IRemoteFile {

	SystemConnection getSystemConnection();

	String getAbsolutePath();
}
