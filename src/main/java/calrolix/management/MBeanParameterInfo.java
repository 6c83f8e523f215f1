package calrolix.management;

public class MBeanParameterInfo {

	/**
	 * Name, type and description are ignored, and all three getters return null.
	 */
	public MBeanParameterInfo(String name, String type, String desc) {}

	public String getName(){
		return null;
	}

	public String getType(){
		return null;
	}

	public String getDescription(){
		return null;
	}
}
