/*
 * Wraps each message in an exception type for its level and hands it to log, whose body is empty,
 * so error, warning and info do nothing unless log is overridden.
 */
package rs.dorbevia.renvenex;

public class ClientLogger {

	public void error(String message) {
		log(new ErrorException(message));
	}

	public void warning(String message) {
		log(new WarningException(message));

	}

	public void info(String message) {
		log(new InfoException(message));

	}

	public void log(Exception e) {

	}

	/**
	 * Inner, not static, classes, so each instance holds a reference to its enclosing
	 * ClientLogger.
	 */
	public class InfoException extends Exception {
		private static final long serialVersionUID = 1L;

		public InfoException(String error) {
			super(error);
		}
	}

	public class WarningException extends Exception {
		private static final long serialVersionUID = 1L;

		public WarningException(String error) {
			super(error);
		}
	}

	public class ErrorException extends Exception {
		private static final long serialVersionUID = 1L;

		public ErrorException(String error) {
			super(error);
		}
	}
}
