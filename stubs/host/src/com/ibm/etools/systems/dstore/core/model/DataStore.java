package com.ibm.etools.systems.dstore.core.model;

/**
 * Stand-in for the host workbench's DataStore: the elements of one connection, under a root
 * element that bears the connection's name.
 */
public class DataStore {

	private final DataElement root;

	public DataStore(String connectionName) {
		root = new DataElement(this, connectionName, "", "", "");
	}

	public DataElement getRoot() {
		return root;
	}
}
