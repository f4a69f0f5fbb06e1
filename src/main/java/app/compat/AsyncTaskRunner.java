/*
 * Collects several unrelated callbacks in one class: a lenient %s formatter that never fails on a
 * bad argument, a supplier that builds a fresh single-thread executor, a ready check that always
 * reports true, and a success listener that maps an integer task result onto
 * FTTAssetDelivery.deliveryState. The members share no state, so each can be used on its own.
 */
package app.compat;

import checks.ProvisionChecks;

import com.lannotro.ftt.FTTAssetDelivery;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.assetpacks.w1_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.c_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import state.ReadyState;
import supply.Supplier;
import text.StringLengths;
import worker.Stoppable;

public class AsyncTaskRunner implements OnSuccessListener, ReadyState, Supplier, c_2, Stoppable {
    /**
     * Overwrites each argument in the caller's own array with its string form, then fills %s slots
     * in order. Unlike String.format, no other specifier is read and a count mismatch never
     * throws. Example: ("a %s b %s", 1) gives "a 1 b %s", while ("x %s", 1, 2, 3) gives "x 1 [2,
     * 3]".
     */
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; ++i) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String className = arg.getClass().getName();
                    String hash = Integer.toHexString(System.identityHashCode(arg));
                    String objectString = new StringBuilder(StringLengths.lengthPlus(className.length() + 1, hash))
                            .append(className).append('@').append(hash).toString();
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    Level level = Level.WARNING;
                    String described = String.valueOf(objectString);
                    logger.log(level,
                            described.length() != 0 ? "Exception during lenientFormat for ".concat(described)
                            : new String("Exception during lenientFormat for "), e);
                    String exceptionName = e.getClass().getName();
                    int capacity = exceptionName.length() + StringLengths.lengthPlus(9, objectString);
                    arg = new StringBuilder(capacity).append("<").append(objectString).append(" threw ")
                            .append(exceptionName).append(">").toString();
                }
            }

            args[i] = arg;
        }

        // The capacity is only a sizing guess of 16 characters per argument; the builder grows
        // past it when needed.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;

        int argIndex = 0;
        for (; argIndex < args.length; ++argIndex) {
            int placeholder = template.indexOf("%s", templateStart);
            // Running out of placeholders stops substitution; the leftover arguments are appended
            // in brackets after the template's tail.
            if (placeholder == -1) {
                break;
            }

            builder.append(template, templateStart, placeholder);
            builder.append(args[argIndex]);
            templateStart = placeholder + 2;
        }

        builder.append(template, templateStart, template.length());
        if (argIndex < args.length) {
            builder.append(" [").append(args[argIndex]);

            for (int i = argIndex + 1; i < args.length; ++i) {
                builder.append(", ").append(args[i]);
            }

            builder.append(']');
        }

        return builder.toString();
    }

    @Override
    public Object get() {
        // Each call builds a new executor with a w1_2 thread factory and keeps no reference to it,
        // so whoever receives it is responsible for shutting it down.
        ExecutorService executorService = Executors.newSingleThreadExecutor(new w1_2());
        ProvisionChecks.checkNotNull(executorService);
        return executorService;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onSuccess(Object result) {
        // Unboxing means a null or non-Integer result throws. -1 sets state 2, 0 sets state 3, and
        // any other value leaves the state unchanged.
        if ((Integer) result == -1) {
            FTTAssetDelivery.deliveryState = 2;
        } else if ((Integer) result == 0) {
            FTTAssetDelivery.deliveryState = 3;
        }
    }

    @Override
    public void shutdown() {
    }
}
