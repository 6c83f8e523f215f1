package calrolix.management;

public class InvalidAttributeValueException extends Exception {
}
