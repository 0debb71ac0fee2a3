package collect;

/**
 * The Kotlin collection helpers under the name this package's callers use; all of it comes from
 * collections.CollectionJoiner.
 */
public class CollectionJoiner extends collections.CollectionJoiner {

    protected CollectionJoiner() {
    }
}
