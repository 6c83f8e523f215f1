package calrolix.management;

public class InstanceNotFoundException extends Exception {
}
