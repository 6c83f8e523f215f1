package calrolix.management;

public class MBeanException extends Exception {
}
