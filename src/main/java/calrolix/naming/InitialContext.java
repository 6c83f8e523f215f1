package calrolix.naming;

import java.util.Hashtable;

public class InitialContext extends Context{

	/**
	 * The environment table is ignored, so this behaves like the no-argument constructor.
	 */
	public InitialContext(Hashtable hashtable) {}

	public InitialContext() {}
}
