/*
 * Checks once, in the static initializer, whether java.sql.Date can be loaded, and publishes the
 * SQL date adapters only if it can. If the class is missing, every factory and DateType field
 * stays null, so callers must check SQL_TYPES_SUPPORTED before using them.
 */
package sqltypes;

import bind.DefaultDateTypeAdapter;
import gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeAdapters {
    public static final boolean SQL_TYPES_SUPPORTED;
    public static TypeAdapterFactory sqlDateAdapterFactory;
    public static DefaultDateTypeAdapter.DateType sqlDateType;
    public static TypeAdapterFactory sqlTimeAdapterFactory;
    public static TypeAdapterFactory sqlTimestampAdapterFactory;
    public static DefaultDateTypeAdapter.DateType sqlTimestampType;

    static {
        boolean supported;
        try {
            Class.forName("java.sql.Date");
            supported = true;
        } catch (ClassNotFoundException unused) {
            supported = false;
        }
        SQL_TYPES_SUPPORTED = supported;
        if (supported) {
            // Turns a parsed java.util.Date into a java.sql.Date with the same milliseconds; there
            // is no such DateType for Time.
            sqlDateType = new DefaultDateTypeAdapter.DateType(Date.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            // Same conversion for Timestamp, keeping milliseconds only.
            sqlTimestampType = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            // Each factory comes from its adapter class and matches one exact SQL type.
            sqlDateAdapterFactory = SqlDateAdapter.FACTORY;
            sqlTimeAdapterFactory = SqlTimeAdapter.FACTORY;
            sqlTimestampAdapterFactory = SqlTimestampAdapter.FACTORY;
        } else {
            sqlDateType = null;
            sqlTimestampType = null;
            sqlDateAdapterFactory = null;
            sqlTimeAdapterFactory = null;
            sqlTimestampAdapterFactory = null;
        }
    }
}
