package com.ibm.etools.systems.dstore.core.model;

/**
 * Stand-in for the host workbench's DataElement: a library, object or member of a connection.
 * Its value is the object's attribute, a blank and its text description; a member's source is
 * its qualified source file, "LIB/FILE", and an object's is its library.
 */
public class DataElement {

	private final DataStore dataStore;
	private final String name;
	private final String value;
	private final String type;
	private final String source;

	public DataElement(DataStore dataStore, String name, String value, String type, String source) {
		this.dataStore = dataStore;
		this.name = name;
		this.value = value;
		this.type = type;
		this.source = source;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public String getSource() {
		return source;
	}
}
