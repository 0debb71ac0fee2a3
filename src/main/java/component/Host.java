package component;

/**
 * Stand-in for the component whose view takes the insets padding; it adds no members.
 */
public interface Host {
}
