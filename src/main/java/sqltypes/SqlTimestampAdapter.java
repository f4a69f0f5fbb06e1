/*
 * Gson adapter for java.sql.Timestamp that reuses whatever adapter Gson holds for java.util.Date
 * and converts its result on read.
 */
package sqltypes;

import gson.Gson;
import gson.TypeAdapter;
import gson.TypeAdapterFactory;
import reflect.TypeToken;
import stream.JsonReader;
import stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.rawType == Timestamp.class) {
                // The Date adapter comes from the same Gson instance, so Timestamps follow that
                // instance's date handling.
                return (TypeAdapter<T>) new SqlTimestampAdapter(gson.getAdapter(new TypeToken<>(Date.class)));
            }
            return null;
        }
    };
    public final TypeAdapter<Date> dateAdapter;

    public SqlTimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        Date date = this.dateAdapter.read(reader);
        if (date != null) {
            // Only the getTime() milliseconds carry over, so any finer nanosecond part is lost; a
            // null from the delegate stays null.
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Timestamp timestamp = (Timestamp) value;
        // A Timestamp is a java.util.Date, so the delegate receives it unchanged.
        this.dateAdapter.write(writer, timestamp);
    }
}
