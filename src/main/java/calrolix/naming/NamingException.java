package calrolix.naming;

public class NamingException extends Exception {
}
