/*
 * Gson adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". Its
 * factory offers the adapter only for that exact raw type. Each adapter shares one
 * SimpleDateFormat, so every parse and format holds the adapter's lock.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Exact class match: subclasses of java.sql.Date get no adapter here, and returning
            // null lets Gson try other factories.
            if (typeToken.rawType == Date.class) {
                return (TypeAdapter<T>) new SqlDateAdapter();
            }
            return null;
        }
    };
    /**
     * Built with the default locale, so month names follow that locale on both read and write.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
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
            TimeZone timeZone = this.dateFormat.getTimeZone();
            try {
                try {
                    // Only the parsed milliseconds are kept; text the pattern cannot read becomes
                    // a JsonSyntaxException that quotes the text.
                    return new Date(this.dateFormat.parse(text).getTime());
                } catch (ParseException e) {
                    throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Date; at path " + reader.s(), e);
                }
            } finally {
                this.dateFormat.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        String format;
        Date date = (Date) value;
        // A null value becomes a JSON null instead of formatted text.
        if (date == null) {
            writer.nullValue();
            return;
        }
        synchronized (this) {
            format = this.dateFormat.format(date);
        }
        writer.value(format);
    }
}
