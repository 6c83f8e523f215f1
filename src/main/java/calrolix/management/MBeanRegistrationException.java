package calrolix.management;

public class MBeanRegistrationException extends Exception {
}
