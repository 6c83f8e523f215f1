package calrolix.management;

public class MBeanConstructorInfo {

	/**
	 * Arguments are not stored, so name, description and signature always come back null.
	 */
	public MBeanConstructorInfo(String name,
			String description,
			MBeanParameterInfo[] signature)  {}

	public String getName(){
		return null;
	}

	public String getDescription(){
		return null;
	}

	public MBeanParameterInfo[] getSignature(){
		return null;
	}
}
