package functions;

import e6.l_2;

/**
 * A function of one argument (Kotlin's Function1, through e6.l_2) that takes a result; implementers
 * give invoke(result).
 */
public interface ResultCallback extends l_2 {
}
