package calrolix.management;

public class RuntimeOperationsException extends Exception {
}
