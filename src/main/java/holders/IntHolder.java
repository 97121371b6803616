package holders;

/**
 * A mutable int shared between a dialog and its listeners.
 */
public final class IntHolder {
    public int value;
}
