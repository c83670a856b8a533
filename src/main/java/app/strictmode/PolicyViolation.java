package app.strictmode;

/** A strict-mode policy violation; a policy with the death penalty throws it. */
public class PolicyViolation extends RuntimeException {
    public PolicyViolation(String message) {
        super(message);
    }
}
