package calrolix.management;

public class MBeanInfo {

	/**
	 * None of the arguments are kept. Every getter returns null, including the arrays, so check
	 * for null before iterating.
	 */
	public MBeanInfo(String className,
			String description,
			MBeanAttributeInfo[] attributes,
			MBeanConstructorInfo[] constructors,
			MBeanOperationInfo[] operations,
			Object notifications) {}

	public String getClassName() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public MBeanAttributeInfo[] getAttributes() {
		return null;
	}

	public MBeanConstructorInfo[] getConstructors() {
		return null;
	}

	public MBeanOperationInfo[] getOperations() {
		return null;
	}
}
