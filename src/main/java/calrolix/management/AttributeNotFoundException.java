package calrolix.management;

public class AttributeNotFoundException extends Exception {
}
