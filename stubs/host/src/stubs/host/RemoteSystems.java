package stubs.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ibm.etools.iseries.core.api.ISeriesConnection;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.dstore.core.model.DataStore;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.IRemoteFile;

/**
 * Stand-in for the host workbench's remote systems: the connections that connections.txt
 * describes, each a SystemConnection holding its libraries, objects and members (DataElements of
 * the connection's DataStore) and its IFS files.
 */
public final class RemoteSystems {

	record RemoteFile(SystemConnection getSystemConnection, String getAbsolutePath) implements IRemoteFile {
	}

	/** Each item's children; the connections stand under null. */
	private static final Map<Object, List<Object>> CHILDREN = new HashMap<>();
	private static final Map<String, ISeriesConnection> CONNECTIONS = new HashMap<>();

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				RemoteSystems.class.getResourceAsStream("/connections.txt"), StandardCharsets.UTF_8))) {
			// parents.get(d) is the last item read at depth d
			List<Object> parents = new ArrayList<>();
			SystemConnection connection = null;
			DataStore dataStore = null;
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				int depth = line.indexOf(line.trim());
				String[] field = line.trim().split("\\|", -1);
				Object item;
				if (depth == 0) {
					connection = new SystemConnection(field[0]);
					dataStore = new DataStore(field[0]);
					CONNECTIONS.put(field[0], new ISeriesConnection(field[1], field[2]));
					item = connection;
				} else if (field[0].equals("IFS")) {
					item = new RemoteFile(connection, field[1]);
				} else {
					item = new DataElement(dataStore, field[1], field[3], field[0], field[2]);
				}
				parents.subList(depth, parents.size()).clear();
				CHILDREN.computeIfAbsent(depth == 0 ? null : parents.get(depth - 1), k -> new ArrayList<>()).add(item);
				parents.add(item);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private RemoteSystems() {
	}

	/**
	 * The items under parent, in the file's order: the connections under null.
	 */
	public static List<Object> getChildren(Object parent) {
		return CHILDREN.getOrDefault(parent, Collections.emptyList());
	}

	public static ISeriesConnection getConnection(String name) {
		return CONNECTIONS.get(name);
	}
}
