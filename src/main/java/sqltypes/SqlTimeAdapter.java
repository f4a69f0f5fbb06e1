/*
 * Gson adapter that reads and writes java.sql.Time as text in the pattern "hh:mm:ss a", a 12-hour
 * clock with a day-half marker. Its factory offers the adapter only for that exact raw type. Each
 * adapter shares one SimpleDateFormat, so every parse and format holds the adapter's lock.
 */
package sqltypes;

import gson.Gson;
import gson.TypeAdapter;
import gson.TypeAdapterFactory;
import reflect.TypeToken;
import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Exact class match: subclasses of java.sql.Time get no adapter here, and returning
            // null lets Gson try other factories.
            if (typeToken.rawType == Time.class) {
                return (TypeAdapter<T>) new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * Only the time of day is written; on read, the date fields the pattern lacks take
     * SimpleDateFormat's defaults.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        synchronized (this) {
            // parsing may change the format's time zone, so it is restored afterwards
            TimeZone timeZone = this.timeFormat.getTimeZone();
            try {
                try {
                    // Only the parsed milliseconds are kept; text the pattern cannot read becomes
                    // a JsonSyntaxException that quotes the text.
                    return new Time(this.timeFormat.parse(text).getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Time; at path " + reader.s(), e);
                }
            } finally {
                this.timeFormat.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        String format;
        Time time = (Time) value;
        // A null value becomes a JSON null instead of formatted text.
        if (time == null) {
            writer.nullValue();
            return;
        }
        synchronized (this) {
            format = this.timeFormat.format(time);
        }
        writer.value(format);
    }
}
