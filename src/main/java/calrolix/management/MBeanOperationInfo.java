package calrolix.management;

public class MBeanOperationInfo {

	/**
	 * Arguments are discarded. Getters return null and getImpact always returns 0.
	 */
	public MBeanOperationInfo(String name,
			String description,
			MBeanParameterInfo[] signature,
			String type,
			int impact) {}

	public String getName(){
		return null;
	}

	public String getDescription(){
		return null;
	}

	public MBeanParameterInfo[] getSignature(){
		return null;
	}

	public String getReturnType(){
		return null;
	}

	public int getImpact(){
		return 0;
	}
}
