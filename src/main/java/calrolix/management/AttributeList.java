package calrolix.management;

/**
 * Holds nothing: size is always 0, get always returns null, and add discards its argument.
 */
public class AttributeList {

	public int size() {
		return 0;
	}

	public Attribute get(int i) {
		return null;
	}

	public void add(Attribute attr) {}

}
