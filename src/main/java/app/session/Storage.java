/*
 * Keeps the last written data in a volatile field, so a write on one thread is seen by reads on
 * others. The file producer is only stored.
 */
package app.session;

/**
 * Stand-in for DataStore's file storage: keeps the file producer it is given and the last data
 * written to it, in memory only.
 */
public final class Storage implements DataWriter {
    public final Object fileProducer;
    public volatile Object data;

    public Storage(Object fileProducer) {
        this.fileProducer = fileProducer;
    }

    @Override
    public void write(Object data) {
        this.data = data;
    }
}
