package p6;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * kotlinx.coroutines' FlowCollector under an obfuscated name.
 */
public interface b_2 extends FlowCollector<Object> {
}
