/*
 * One class serves as a single-event subtitle result and also as two unrelated callbacks, all
 * sharing the untyped cues field. The role decides what cues must hold: a List for getCues, a B1_2
 * for a() and a D_2 for onSuccess, and any other type fails with ClassCastException. The
 * no-argument constructor leaves cues null.
 */
package subtitle;

import P3.g_2;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.assetpacks.B1_2;
import com.google.android.play.core.assetpacks.D_2;
import com.google.android.play.core.assetpacks.a1_2;
import com.google.android.play.core.assetpacks.i_2;
import com.google.android.play.core.assetpacks.x1_2;

import i4.j_2;

import java.util.List;

public class SubtitleResult implements g_2, OnSuccessListener, j_2 {

    public Object cues;

    public SubtitleResult(Object cues) {
        this.cues = cues;
    }

    /**
     * There is one event at time 0, and getNextEventTimeIndex returns -1, so the same cues are
     * shown for every playback time.
     */
    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int i) {
        return 0L;
    }

    @Override
    public int getNextEventTimeIndex(long l) {
        return -1;
    }

    @Override
    public List getCues(long l) {
        return (List) cues;
    }

    @Override
    public Object a() {
        x1_2 taskWrapper = (x1_2) ((B1_2) cues).a;
        return new a1_2(taskWrapper.a);
    }

    @Override
    public void onSuccess(Object v) {
        // The result is cast to i_2, then f() is called on cues.
        i_2 assetPackStates = (i_2) v;
        ((D_2) cues).f();
    }

    public SubtitleResult() {
    }
}
