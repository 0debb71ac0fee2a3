package p6;

import kotlinx.coroutines.flow.Flow;

/**
 * kotlinx.coroutines' Flow under an obfuscated name.
 */
public interface g extends Flow<Object> {
}
