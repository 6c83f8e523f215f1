package calrolix.management;

public class Attribute {


	/**
	 * Name and value are not kept, so both getters always return null.
	 */
	public Attribute(String name, Object obj) {}

	public String getName() {
		return null;
	}

	public Object getValue() {
		return null;
	}
}
