/*
 * Stand-in for the car maker's back end (see Call): an answer that refuses a request. For a function
 * call it becomes the response header's code c and message m; for a REST-like path, errcode/errmsg.
 */
package standin;

public class Refusal extends Exception {

    public final int code;
    /** A body sent with the refusal (for a function call), or null for none. */
    public final Object body;

    public Refusal(int code, String message) {
        this(code, message, null);
    }

    public Refusal(int code, String message, Object body) {
        super(message);
        this.code = code;
        this.body = body;
    }
}
