/*
 * Application exception that prefixes given messages with "[ErrorMessage]: " and carries a
 * retryable flag, false unless the three-argument constructor sets it.
 */
package app.net.model;

public class ApiException extends Exception {
    public Boolean retryable = false;

    public ApiException() {}

    @Override
    public String getMessage() {
        String message = super.getMessage();
        if (getCause() != null) {
            // A cause's message is put first on its own line, e.g. cause "timeout" and message "x"
            // give "timeout\n[ErrorMessage]: x".
            message = getCause().getMessage() + "\n" + message;
        }

        return message;
    }

    public ApiException(String message) {
        super("[ErrorMessage]: " + message);
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(String message, Throwable throwable, Boolean retryable) {
        super("[ErrorMessage]: " + message, throwable);
        this.retryable = retryable;
    }
}
