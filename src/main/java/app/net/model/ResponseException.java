/*
 * Failure details from a response: status code, error code, request and host identifiers and the
 * raw message, with message going to Exception.
 */
package app.net.model;

public class ResponseException extends Exception {
    public int statusCode;
    public String code;
    public String requestId;
    public String hostId;
    public String rawMessage;

    public ResponseException(int statusCode, String message, String code, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.code = code;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    @Override
    public String toString() {
        // Every field is printed with a bracketed label, e.g. status 404 gives "[StatusCode]: 404,
        // [Code]: ...", and null fields print as "null".
        return "[StatusCode]: " + statusCode + ", [Code]: " + code + ", [Message]: " + getMessage() + ", [Requestid]: " + requestId + ", [HostId]: " + hostId + ", [RawMessage]: " + rawMessage;
    }
}
