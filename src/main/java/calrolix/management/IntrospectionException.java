package calrolix.management;

public class IntrospectionException extends Exception {
}
