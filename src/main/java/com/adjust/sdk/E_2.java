/*
 * Runs deferred ActivityHandler work now or holds it, depending on the gate value c. While c is 3,
 * Runnables collect in list b and handler callbacks go to the config's preLaunchActionsArray.
 * Otherwise each one runs at once. Nothing in this class drains either queue or changes c.
 */
package com.adjust.sdk;

import java.util.ArrayList;

public final class E_2 {
    /**
     * Runnables held back by a(); this class only adds to it.
     */
    public final ArrayList b;
    public final ActivityHandler a;
    /**
     * Gate value, 0 at construction and never reassigned in this class.
     */
    public int c;

    // constructors
    public E_2(final ActivityHandler activityHandler) {
        this.a = activityHandler;
        b = new ArrayList<Runnable>();
        c = 0;
    }

    // state 3: the first session delay is still running, so actions are held back
    public void a(final Runnable action, final String actionName) {
        if (c == 3) {
            a
                .getAdjustConfig()
                .getLogger()
                .debug("Enqueuing \"" + actionName + "\" action to be executed after first session delay ends");
            b.add(action);
        } else {
            action.run();
        }
    }

    /**
     * Same gate as a(), but a held callback goes to the config's preLaunchActionsArray instead of
     * b, and a callback that runs at once is given handler a.
     */
    public void b(final String actionName, final IRunActivityHandler actionHandler) {
        if (c == 3) {
            a
                .getAdjustConfig()
                .getLogger()
                .debug("Enqueuing \"" + actionName + "\" action to be executed after first session delay ends");
            a.getAdjustConfig().preLaunchActions.preLaunchActionsArray.add(actionHandler);
        } else {
            actionHandler.run(a);
        }
    }
}
