package calrolix.management;

/**
 * Constructor arguments are discarded. Getters return null and every flag check returns false,
 * whatever was passed in.
 */
public class MBeanAttributeInfo {

	public MBeanAttributeInfo(String name,
			String type,
			String desc,
			boolean r,
			boolean w,
			boolean is) {}

	public String getName(){
		return null;
	}

	public String getType(){
		return null;
	}

	public String getDescription(){
		return null;
	}

	public boolean isReadable(){
		return false;
	}

	public boolean isWritable(){
		return false;
	}

	public boolean isIs(){
		return false;
	}
}
