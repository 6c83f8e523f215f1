package calrolix.management;

public class MalformedObjectNameException extends Exception {
}
