package calrolix.management;

import flex.management.BaseControl;

import java.util.Set;

/**
 * Keeps no registry: nothing is ever registered or found, and none of the declared exceptions is
 * ever thrown.
 */
public class MBeanServer {

	
	/**
	 * Always false, even right after registerMBean with the same name.
	 */
	public boolean isRegistered(ObjectName objectName) {
		return false;
	}

	public void unregisterMBean(ObjectName objectName) throws MBeanRegistrationException, InstanceNotFoundException {

	}

	/**
	 * Returns null instead of the registered control.
	 */
	public BaseControl registerMBean(BaseControl baseControl,ObjectName objectName) throws InstanceAlreadyExistsException, NotCompliantMBeanException {
		return null;
	}

	/**
	 * Returns null, not an empty set, so iterate only after a null check.
	 */
	public Set queryNames(ObjectName objectName,Object object) {
		return null;
	}

	/**
	 * All four createMBean overloads create nothing and return null.
	 */
	public ObjectInstance createMBean(String className, ObjectName name) throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException {
		return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name, ObjectName loaderName) throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
		return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name, Object[] params, String[] signature) throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException {
		return null;
	}

	public ObjectInstance createMBean(String className, ObjectName name, ObjectName loaderName, Object[] params, String[] signature) throws ReflectionException, InstanceAlreadyExistsException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException {
		return null;
	}

	public ObjectInstance registerMBean(Object object, ObjectName name) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
		return null;
	}

	public ObjectInstance getObjectInstance(ObjectName name) throws InstanceNotFoundException {
		return null;
	}

	public Set queryMBeans(ObjectName name, Object object) {
		return null;
	}

	/**
	 * Returns a null Integer, and unboxing it to int throws NullPointerException.
	 */
	public Integer getMBeanCount() {
		return null;
	}

	/**
	 * Attribute reads return null, and setAttribute or setAttributes change nothing.
	 */
	public Object getAttribute(ObjectName name, String attr) throws AttributeNotFoundException, RuntimeOperationsException, MBeanException, ReflectionException, InstanceNotFoundException {
		return null;
	}

	public AttributeList getAttributes(ObjectName name, String[] attributes) throws RuntimeOperationsException, ReflectionException, InstanceNotFoundException {
		return null;
	}

	public void setAttribute(ObjectName name, Attribute attribb) throws ReflectionException, InstanceNotFoundException, AttributeNotFoundException, MBeanException, InvalidAttributeValueException {

	}

	public AttributeList setAttributes(ObjectName name, AttributeList attribList) throws InstanceNotFoundException, ReflectionException {
		return null;
	}

	/**
	 * invoke runs no operation and returns null.
	 */
	public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws ReflectionException, InstanceNotFoundException, MBeanException {
		return null;
	}

	public String getDefaultDomain() {
		return null;
	}

	public MBeanInfo getMBeanInfo(ObjectName on) throws IntrospectionException, InstanceNotFoundException, ReflectionException {
		return null;
	}

	public boolean isInstanceOf(ObjectName on,String clz) throws InstanceNotFoundException {
		return false;
	}
}
