/*
 * Storage implements it by keeping the data in a field.
 */
package app.session;

/**
 * Stand-in for DataStore's write scope: receives the new data of an update.
 */
public interface DataWriter {
    void write(Object data);
}
