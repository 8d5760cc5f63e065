/*
 * Abstract query result; callers check hasRows before reading and close it afterwards.
 */
package com.cyvotia.app388023.scripts;

/**
 * A simple wrapping of query results
 */
public abstract class ResultSet {
    public abstract boolean hasRows();

    public abstract boolean hasColumn(String colName);

    public abstract boolean readBoolean();

    public abstract long readLong();

    public abstract void close();
}
