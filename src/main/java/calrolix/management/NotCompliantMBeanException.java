package calrolix.management;

public class NotCompliantMBeanException extends Exception {
}
