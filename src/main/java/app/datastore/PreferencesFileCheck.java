/*
 * Calls the producer on every invoke and accepts the file only if the text after the last dot of
 * its name is exactly preferences_pb. Any other file makes it throw IllegalStateException.
 */
package app.datastore;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for DataStore's file check (kind 2): produces the file from the given producer and
 * requires the Preferences file extension.
 */
public final class PreferencesFileCheck implements Function0<File> {
    public final int kind;
    public final Function0<File> producer;

    public PreferencesFileCheck(int kind, Function0<File> producer) {
        this.kind = kind;
        this.producer = producer;
    }

    @Override
    public File invoke() {
        File file = producer.invoke();
        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name is taken, so
        // settings.preferences_pb passes and settings fails.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (!extension.equals("preferences_pb")) {
            throw new IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb");
        }
        return file;
    }
}
