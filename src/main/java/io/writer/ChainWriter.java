package io.writer;

import java.io.IOException;

/**
 * Writer with a simple chainable API.
 * 
 * Usage:
 * <pre>
 *    writer.writeString("Hello").writeString("World");
 * </pre>
 */
public interface ChainWriter {
    /**
     * Each call returns a writer so further writes can be chained.
     */
    ChainWriter writeString(String value) throws IOException;
    ChainWriter writeBoolean(boolean value) throws IOException;
}
