package calrolix.management;

public class ReflectionException extends Exception {
}
