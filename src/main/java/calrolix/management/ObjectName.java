package calrolix.management;

import java.util.Hashtable;

public class ObjectName {

	/**
	 * Accepts any string without parsing, so MalformedObjectNameException is never thrown.
	 */
	public ObjectName(String name) throws MalformedObjectNameException {}

	public ObjectName(String domain, Hashtable keyProperties) {}

	public String getDomain(){
		return null;
	}

	public String getCanonicalKeyPropertyListString(){
		return null;
	}

	public String getCanonicalName(){
		return null;
	}

	/**
	 * Returns null rather than an empty table.
	 */
	public Hashtable getKeyPropertyList(){
		return null;
	}

	public String getKeyPropertyListString(){
		return null;
	}

	public boolean isPattern(){
		return false;
	}

	public boolean isPropertyPattern(){
		return false;
	}
}
