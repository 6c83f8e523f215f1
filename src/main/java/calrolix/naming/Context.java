package calrolix.naming;

import javax.jms.ConnectionFactory;

public class Context {

	public void close() throws NamingException {}

	/**
	 * Returns null for every resource name, and close does nothing.
	 */
	public ConnectionFactory lookup(String resource) {
		return null;
	}
}
