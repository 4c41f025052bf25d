package app.device;

/**
 * Base of the row records of the local tables: the row's _id.
 */
public abstract class BaseRecord {
    public Long id;
}
