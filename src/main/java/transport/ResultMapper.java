/*
 * A callback whose behavior is chosen by the kind fixed at construction, serving several
 * interfaces at once. For kind 3, apply delegates to q2_2.v; for every other kind it takes a
 * SQLite database and returns the distinct transport contexts that have events, mapping rows
 * through m_2.r. invoke signals a processed seek for kind 6. Methods other than apply and invoke
 * ignore kind.
 */
package transport;

import B4.e_2;
import B4.x_2;

import F0.d_2;

import H4.o_2;

import c4.l_2;

import com.applovin.impl.q2_2;
import com.applovin.impl.v4_2;
import com.google.android.exoplayer2.B_2;
import com.google.android.exoplayer2.t_2;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.HashMap;
import java.util.List;

import l3.m_2;

public final class ResultMapper implements e_2,
        d_2.c_2,
        q.a_2,
        m_2.a_2,
        l_2.a_2 {

    /**
     * The two-argument constructor fixes kind at 8 and the four-argument one at 7; their other
     * arguments are not kept.
     */
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    public ResultMapper(q3.b_2.a_2 callback, B_2 settings) {
        this.kind = 8;
    }

    public ResultMapper(q3.b_2.a_2 callback, String name, long startMs, long endMs) {
        this.kind = 7;
    }

    @Override
    public Object apply(Object cursorObj) {
        switch (kind) {
            case 3:
                return q2_2.v((v4_2) cursorObj);
            default:
                android.database.sqlite.SQLiteDatabase db = (android.database.sqlite.SQLiteDatabase) cursorObj;
                // Joining on events keeps only contexts with at least one event, and distinct
                // removes repeats from contexts that have many events.
                String queryString = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                String[] args = new String[0];
                android.database.Cursor cursor = db.rawQuery(queryString, args);
                return (List) m_2.r(cursor, new o_2(4));
        }
    }

    @Override
    public Object b(x_2 component) {
        return TransportRegistrar.b(component);
    }

    @Override
    public Object a(d_2.a_2 input) {
        return androidx.work.c_2.a(input);
    }

    /**
     * Joins priority, backend id and extras with no separator: priority "1", id 23 and extras "x"
     * give "123x", as do priority "12" and id 3, so distinct inputs can share a key.
     */
    public static String buildKey(long backendId, String priority, String extras) {
        return new StringBuilder(priority).append(backendId).append(extras).toString();
    }

    /**
     * Values are boxed into the map; if key2 equals key, the second put wins.
     */
    public static void putPair(int value, HashMap map, String key, int value2, String key2) {
        map.put(key, value);
        map.put(key2, value2);
    }

    @Override
    public void invoke(Object listener) {
        // For kind 7 and any other kind but 6, the listener is only cast and asked for its class,
        // which throws on a null or wrongly typed listener.
        switch (kind) {
            case 6:
                ((t_2.c_2) listener).onSeekProcessed();
                break;
            case 7: {
                q3.b_2 loader = (q3.b_2) listener;
                loader.getClass();
                break;
            }
            default: {
                q3.b_2 loader = (q3.b_2) listener;
                loader.getClass();
                break;
            }
        }
    }
}
