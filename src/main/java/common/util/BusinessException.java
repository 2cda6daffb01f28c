package common.util;

/*
 * Checked exception thrown by the helper classes of this package.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException(String pMessage) {
		super(pMessage);
	}

	public BusinessException(String pMessage, StackTraceElement[] pStackTrace) {
		super(pMessage);
		setStackTrace(pStackTrace);
	}
}
