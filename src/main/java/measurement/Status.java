/*
 * Declares four consent states; Codes.lookup falls back to UNINITIALIZED.
 */
package measurement;

/**
 * Stand-in for the measurement library's consent states.
 */
public enum Status {
    UNINITIALIZED,
    POLICY,
    DENIED,
    GRANTED
}
