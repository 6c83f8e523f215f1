package calrolix.management;

public class InstanceAlreadyExistsException extends Exception {
}
