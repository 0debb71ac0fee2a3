/*
 * Declares the four consent types as enum constants, whose ordinals follow their declaration
 * order.
 */
package measurement;

/**
 * Stand-in for the measurement library's consent types, in the order their codes are written.
 */
public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
