package calrolix.management;

public class ObjectInstance {

	/**
	 * Name and class name are dropped, so both getters return null.
	 */
	public ObjectInstance(ObjectName on, String cz) {}

	public ObjectName getObjectName(){
		return null;
	}

	public String getClassName(){
		return null;
	}
}
