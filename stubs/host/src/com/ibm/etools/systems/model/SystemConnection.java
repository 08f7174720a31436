package com.ibm.etools.systems.model;

/**
 * Stand-in for the host workbench's SystemConnection: its string form is the connection's name.
 */
public class SystemConnection {

	private final String name;

	public SystemConnection(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
