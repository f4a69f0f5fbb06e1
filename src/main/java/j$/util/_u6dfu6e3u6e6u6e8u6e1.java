/*
 * Holds static helpers of two kinds: routines that turn encoded data into strings, and wrappers
 * that take untyped Object arguments, cast them to a concrete stream, time, collection, random or
 * Unsafe type, and forward one call. In most wrappers, whether the forwarded call runs depends on
 * how a value from a static call on another class compares with zero. On the other branch the
 * wrapper returns null, 0, 0.0 or false, or does nothing. The wrappers keep no shared state, so
 * their calls need no order, though hashOf takes its guard from hashSeed.
 */
package j$.util;

import j$.sun.misc._u6e2u6e2u6e4u6e6;
import j$.sun.nio.cs._u6dfu6e1u6e1u6e0u6e7;
import j$.time.Instant;
import j$.time._u6dfu6dfu6dfu6e8u6e1;
import j$.time._u6dfu6e5u6e6u6e5;
import j$.time._u6dfu6e7u6e0u6e1u6e4;
import j$.time._u6e2u6e8u6dfu6e5;
import j$.time.chrono._u6e0u6e5u6e1u6e4;
import j$.time.format._u6dfu6e1u6e2u6e8u6e8;
import j$.time.format._u6dfu6e1u6e4u6e8u6e3;
import j$.time.format._u6e3u6e3u6e7u6e2;
import j$.time.temporal._u6e3u6e3u6e0;
import j$.time.zone._u6dfu6e4u6e2u6e8u6e3;
import j$.util.concurrent.ConcurrentHashMap;
import j$.util.concurrent._u6dfu6dfu6e6u6e6u6e3;
import j$.util.function.Predicate$_CC;
import j$.util.function._u6dfu6dfu6e7u6e8u6e3;
import j$.util.function._u6dfu6e5u6e6u6e3u6e5;
import j$.util.stream.Collector;
import j$.util.stream.IntStream;
import j$.util.stream.LongStream;
import j$.util.stream.Stream;
import j$.util.stream._u6dfu6e4u6e4u6e3u6e4;
import j$.util.stream._u6e3u6e4u6e3u6e0;
import j$.util.stream.u6e5u6e6u6e0u6df;

import java.io.ByteArrayOutputStream;
import java.io._u6dfu6e3u6e8u6e8u6e2;
import java.io.u6e6u6e5u6e3u6e2;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.OptionalDouble;
import java.util.PrimitiveIterator;
import java.util.function.Consumer;
import java.util.function.IntPredicate;
import java.util.function.IntToDoubleFunction;
import java.util.function.LongFunction;
import java.util.function.Predicate;
import java.util.function._u6e2u6e7;
import java.util.stream.BaseStream;
import java.util.stream.DoubleStream;

import sun.misc.Unsafe;

public class _u6dfu6e3u6e6u6e8u6e1 {
    public static boolean flag;

    // XORs a slice of the given shorts with the key and returns the resulting characters as a string.
    public static String decodeChars(final short[] data, final int offset, final int length, final int key) {
        String dStr;
        // A negative length throws NegativeArraySizeException here, and a slice that runs past the
        // end of data throws ArrayIndexOutOfBoundsException inside the loop.
        final char[] cArr = new char[length];
        for (int index = 0; index < length; index++) {
            // The XOR is done as an int and the cast keeps only its low 16 bits, so any key bits
            // above bit 15 have no effect; for example 0x0041 ^ 0x0003 gives the char 0x0042.
            cArr[index] = (char) (data[offset + index] ^ key);
        }
        dStr = new String(cArr);
        return dStr;
    }

    public static LongStream intToLongStream(final Object stream) {
        LongStream longStream = null;
        // The stream is converted only when the guard value is strictly positive, so a zero guard
        // also yields null.
        if (u6e6u6e5u6e3u6e2._۟ۢۥۣۡ() > 0) {
            longStream = ((IntStream) stream).l();
        }
        return longStream;
    }

    public static Object removeEntry(final Object map, final Object key) {
        Object removed = null;
        // The result is the value the map held for the key, or null when the key was absent, which
        // callers cannot tell apart from the null a failed guard returns.
        if (_u6dfu6e5u6e6u6e5._۟ۥۤ۟ۨ() > 0) {
            removed = ((ConcurrentHashMap) map).remove(key);
        }
        return removed;
    }

    public static Object extractField(final Object holder) {
        Object field = null;
        // The test is inverted compared with most wrappers: the field is read when the guard value
        // is zero or negative.
        if (u6e5u6e6u6e0u6df._ۣ۟۟ۦۧ() <= 0) {
            field = ((j$.util.function.g_2) holder).a;
        }
        return field;
    }

    public static void sortList(final Object list, final Object comparator) {
        if (_u6dfu6e0u6e6u6e3u6e0._۟ۥ۟ۡۢ() > 0) {
            // The list is sorted in place, so it must be mutable; a null comparator sorts by
            // natural ordering.
            Collections.sort((java.util.List) list, (java.util.Comparator) comparator);
        }
    }

    public static long exactSizeOf(final Object spliterator) {
        // getExactSizeIfKnown reports -1 for an unknown size, so callers see -1 for unknown and 0
        // only when the guard value is negative.
        return _u6dfu6e0u6e6u6e3u6e0._۟ۥ۟ۡۢ() >= 0 ? ((java.util.Spliterator) spliterator).getExactSizeIfKnown() : 0;
    }

    public static LongStream asLongStream(final Object stream) {
        LongStream longStream;
        if (_u6dfu6e5u6e6u6e3u6e5._ۤۡۢۢ() > 0) {
            longStream = ((LongStream) stream).a();
        } else {
            longStream = null;
        }
        return longStream;
    }

    // Decodes a hex string over a generated digit alphabet, then XORs the bytes with a generated key.
    public static String hexToBytesXor(final String data) {
        String dStr;
        // The alphabet and the key both start from the same generated string and are extended over
        // 15 rounds; the alphabet takes a per-round value, while the key mixes the round number
        // with ten times a double truncated toward zero, so round 3 with 0.47 gives 3 ^ 4 = 7.
        String alphabet = _u6dfu6e6u6e2u6e8u6e4._۠۟۠ۢ();
        String key = _u6dfu6e6u6e2u6e8u6e4._۠۟۠ۢ();
        int i = 0;
        for (int round = 0; round < 15; round++) {
            alphabet = _u6dfu6e6u6e2u6e8u6e4._ۣ۟۟ۦ۠(_u6dfu6e3u6e8u6e8u6e2.ۦ۟ۡۥ(_u6dfu6e3u6e8u6e8u6e2.ۦ۟ۡۥ(new StringBuffer(), alphabet), u6e5u6e6u6e0u6df._ۨۡۡۤ(round)));
            key = _u6dfu6e6u6e2u6e8u6e4._ۣ۟۟ۦ۠(
                    _u6e2u6e7._ۣۨۤ۠(
                            _u6dfu6e3u6e8u6e8u6e2.ۦ۟ۡۥ(new StringBuffer(), key),
                            round ^ ((int) (u6e6u6e5u6e3u6e2._۟۠۠۟ۧ() * 10.0))));
        }
        // Two input chars make one output byte, so half the input length is the expected buffer
        // size.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(_u6e2u6e8u6dfu6e5._۟ۥۧۧ۠(data) / 2);
        int pos = 0;
        while (pos < _u6e2u6e8u6dfu6e5._۟ۥۧۧ۠(data)) {
            final int next = pos + 1;
            // The first char's alphabet value fills the high four bits and the second is ORed into
            // the low bits, so values 10 and 3 give (10 << 4) | 3 = 0xA3.
            _u6e2u6e7._۟ۥۣۤۥ(byteArrayOutputStream, (_u6dfu6e1u6e1u6e0u6e7._ۢۥ۠ۤ(alphabet, u6e6u6e5u6e3u6e2._ۣۢۥۥ(data, pos)) << 4)
                    | _u6dfu6e1u6e1u6e0u6e7._ۢۥ۠ۤ(alphabet, u6e6u6e5u6e3u6e2._ۣۢۥۥ(data, next)));
            pos = next + 1;
        }
        final byte[] bArr = u6e6u6e5u6e3u6e2._ۣۣ۟ۡۥ(byteArrayOutputStream);
        final int length = bArr.length;
        final int keyLength = _u6e2u6e8u6dfu6e5._۟ۥۧۧ۠(key);
        // The key repeats over the bytes: byte k uses key char k % keyLength, so with a three-char
        // key, bytes 0, 3 and 6 share the first char.
        for (int index = 0; index < length; index++) {
            bArr[index] = (byte) (u6e6u6e5u6e3u6e2._ۣۢۥۥ(key, index % keyLength) ^ bArr[index]);
        }
        while (i < bArr.length) {
            i = _u6e2u6e8u6dfu6e5._۟ۥۧۧ۠(_u6dfu6e6u6e2u6e8u6e4._۠۟۠ۢ()) + 1;
        }
        // new String(byte[]) decodes with the platform default charset, so any non-ASCII bytes
        // depend on that setting.
        dStr = new String(bArr);
        return dStr;
    }

    public static BigDecimal setScaleOf(final Object decimal, final int scale, final Object roundingMode) {
        BigDecimal bigDecimal = null;
        // setScale throws ArithmeticException when RoundingMode.UNNECESSARY is passed and digits
        // would be dropped.
        if (_u6dfu6e3u6e8u6e8u6e2._ۣۡۨۧ() < 0) {
            bigDecimal = ((BigDecimal) decimal).setScale(scale, (RoundingMode) roundingMode);
        }
        return bigDecimal;
    }

    public static int arrayBaseOffset(final Object unsafe, final Object arrayClass) {
        // arrayBaseOffset gives the byte offset of element 0 in arrays of the given class; a
        // non-negative guard returns 0 instead.
        return _u6e0u6e5u6e1u6e4._۟ۦۣ۠ۡ() < 0 ? ((Unsafe) unsafe).arrayBaseOffset((Class) arrayClass) : 0;
    }

    public static String formatText(final Object text, final Object field) {
        String formatted;
        if (_u6dfu6e0u6e6u6e3u6e0._۟ۥ۟ۡۢ() >= 0) {
            formatted = j$.time.c_2.a((String) text, (j$.time.temporal.r_2) field);
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static j$.time.w_2 withValue(final Object target, final long j) {
        return u6e6u6e5u6e3u6e2._۟ۢۥۣۡ() >= 0 ? ((j$.time.w_2) target).E(j) : null;
    }

    public static long readLong(final Object source) {
        return _u6e2u6e8u6dfu6e5._۟۟ۧۨۧ() < 0 ? ((j$.time.l_2) source).S() : 0;
    }

    /**
     * A failed guard returns 0, the same as a computed 0, so the two cannot be told apart.
     */
    public static long longOf(Object target, Object field) {
        long rawCompute = 0;
        if (_u6dfu6e4u6e2u6e8u6e3._۟۟ۨۦۣ() >= 0) {
            rawCompute = ((j$.time.y_2) target).s((j$.time.temporal.r_2) field);
        }
        return rawCompute;
    }

    public static N fromLongIterator(Object source) {
        N iterator;
        if (_u6dfu6e1u6e2u6e8u6e8._۠ۧۥ۠() < 0) {
            iterator = L_2.a((PrimitiveIterator.OfLong) source);
        } else {
            iterator = null;
        }
        return iterator;
    }

    public static boolean isEmptyCollection(Object collection) {
        return _u6dfu6e5u6e6u6e5._۟ۥۤ۟ۨ() >= 0 ? ((java.util.Collection) collection).isEmpty() : false;
    }

    public static Stream streamOf(Object collection) {
        // The branches are reversed here: the stream is built only when the guard value is
        // negative.
        return _u6dfu6dfu6dfu6e8u6e1._ۣۤۡ() >= 0 ? null : Collection$_EL.stream((java.util.Collection) collection);
    }

    public static Predicate orPredicate(Object first, Object second) {
        // Predicate.or yields a predicate that tests second only when first returns false; as
        // above, it is built only on a negative guard.
        return _u6dfu6dfu6dfu6e8u6e1._ۣۤۡ() >= 0 ? null : Predicate$_CC.$default$or((Predicate) first, (Predicate) second);
    }

    public static BaseStream parallelStream(Object stream) {
        // parallel() returns a DoubleStream, which is widened to BaseStream; the call runs only on
        // a negative guard.
        return _u6dfu6dfu6dfu6e8u6e1._ۣۤۡ() >= 0 ? null : (BaseStream) ((DoubleStream) stream).parallel();
    }

    public static j$.time.temporal.ChronoField instantSecondsField() {
        // The field constant is returned only for a strictly positive guard.
        return _u6dfu6e4u6e4u6e3u6e4._۠۟ۡ۠() > 0 ? j$.time.temporal.ChronoField.INSTANT_SECONDS : null;
    }

    public static Iterator iteratorOf(final Object stream) {
        return _u6dfu6e1u6e2u6e8u6e8._۠ۧۥ۠() < 0 ? ((j$.util.stream.BaseStream) stream).iterator() : null;
    }

    public static Object collectInto(final Object stream, final Object collector) {
        Object collect = null;
        if (_u6dfu6dfu6e7u6e8u6e3._ۣۤۢۨ() >= 0) {
            collect = ((Stream) stream).collect((Collector) collector);
        }
        return collect;
    }

    public static j$.time.temporal.w_2 resolveField(final Object accessor, final Object field) {
        j$.time.temporal.w_2 range = null;
        if (_u6dfu6e5u6e6u6e5._۟ۥۤ۟ۨ() >= 0) {
            range = j$.time.temporal.n_2.d((j$.time.temporal.o_2) accessor, (j$.time.temporal.r_2) field);
        }
        return range;
    }

    public static java.util.stream.Stream mapToObjects(final Object stream, final Object mapper) {
        java.util.stream.Stream mapToObj = null;
        if (_u6dfu6e1u6e1u6e0u6e7._۟ۤۧۤۥ() >= 0) {
            mapToObj = ((java.util.stream.LongStream) stream).mapToObj((LongFunction) mapper);
        }
        return mapToObj;
    }

    public static B_2 minOf(final Object stream) {
        return _u6e3u6e3u6e0._۟ۡۦ۟ۡ() >= 0 ? ((LongStream) stream).min() : null;
    }

    public static DoubleStream skipValues(final Object stream, final long n) {
        // DoubleStream.skip throws IllegalArgumentException for a negative n.
        DoubleStream skip;
        if (_u6e2u6e2u6e4u6e6._ۢۥۥ() >= 0) {
            skip = ((DoubleStream) stream).skip(n);
        } else {
            skip = null;
        }
        return skip;
    }

    public static boolean isValidValue(final Object range, final long value) {
        return _u6dfu6e1u6e4u6e8u6e3._۟۟ۦ۠ۥ() < 0 ? ((j$.time.temporal.w_2) range).i(value) : false;
    }

    public static B_2 findAnyOf(final Object stream) {
        B_2 findAny;
        if (_u6dfu6e5u6e6u6e3u6e5._ۤۡۢۢ() > 0) {
            findAny = ((LongStream) stream).findAny();
        } else {
            findAny = null;
        }
        return findAny;
    }

    public static java.util.OptionalInt emptyOptionalInt() {
        java.util.OptionalInt empty = null;
        if (_u6dfu6e6u6e2u6e8u6e4.ۥۥۢۢ() <= 0) {
            empty = java.util.OptionalInt.empty();
        }
        return empty;
    }

    public static double applyAsDoubleOf(final Object function, final int value) {
        return _u6e3u6e4u6e3u6e0._۟ۤ۠() < 0 ? ((IntToDoubleFunction) function).applyAsDouble(value) : 0.0d;
    }

    public static int hashSeed() {
        // The constant has its top bit set, so the XOR is negative exactly when the call returns a
        // non-negative int; a return of 0 gives 0xffe53ef3, which is negative.
        return 0xffe53ef3 ^ _u6dfu6e5u6e6u6e3u6e5.ۥۧۢ۟((Object) "\u06e6\u06e0\u06e6");
    }

    public static long rawCompute(Object target, Object field) {
        long rawCompute = 0;
        if (_u6dfu6e0u6e6u6e3u6e0._۟ۥ۟ۡۢ() >= 0) {
            rawCompute = ((j$.time.A_2) target).s((j$.time.temporal.r_2) field);
        }
        return rawCompute;
    }

    public static j$.util.concurrent.z_2 newRandom() {
        j$.util.concurrent.z_2 random;
        if (_u6dfu6e4u6e2u6e8u6e3._۟۟ۨۦۣ() >= 0) {
            random = j$.util.concurrent.z_2.b();
        } else {
            random = null;
        }
        return random;
    }

    public static double sumOf(final Object stream) {
        return _u6dfu6e5u6e6u6e3u6e5._ۤۡۢۢ() > 0 ? ((j$.util.stream.E_2) stream).sum() : 0.0d;
    }

    public static int hashOf(final Object list) {
        // The list hash is computed only when hashSeed is negative, so the sign of that call's
        // result alone picks the branch.
        return hashSeed() < 0 ? ((java.util.List) list).hashCode() : 0;
    }

    public static OptionalDouble minDouble(final Object stream) {
        return _u6dfu6e7u6e0u6e1u6e4.ۥ۟ۧۤ() >= 0 ? ((DoubleStream) stream).min() : null;
    }

    public static void forEachRemainingLong(final Object spliterator, final Object action) {
        if (_u6e3u6e3u6e7u6e2.ۥ۠۟ۧ() >= 0) {
            ((java.util.Spliterator.OfLong) spliterator).forEachRemaining((Consumer) action);
        }
    }

    public static void forEachWith(final Object source, final Object action) {
        if (u6e6u6e5u6e3u6e2._۟ۢۥۣۡ() >= 0) {
            e_2.b((W_2) source, (Consumer) action);
        }
    }

    public static StringBuilder appendString(final Object builder, final Object text) {
        StringBuilder sb = null;
        if (u6e6u6e5u6e3u6e2._۟ۢۥۣۡ() > 0) {
            // append returns the builder it was called on, so the result is the same object passed
            // in.
            sb = ((StringBuilder) builder).append((String) text);
        }
        return sb;
    }

    public static boolean booleanField(Object field) {
        return _u6dfu6e3u6e8u6e8u6e2._ۣۡۨۧ() < 0 ? ((j$.time.temporal.ChronoField) field).D() : false;
    }

    public static int intField(Object holder) {
        return _u6e2u6e7._ۤۤۨۨ() <= 0 ? ((j$.util.stream.f0_2) holder).a : 0;
    }

    public static long nextLongOf(final Object random) {
        // The inclusive guard means a zero guard still draws a value, and 0L comes back only when
        // the guard is positive.
        return _u6dfu6e3u6e8u6e8u6e2._ۣۡۨۧ() <= 0 ? ((j$.util.concurrent.z_2) random).nextLong() : 0L;
    }

    public static Instant instantAt(final Object instant, final long j, final Object unit) {
        Instant result = null;
        if (_u6dfu6dfu6e7u6e8u6e3._ۣۤۢۨ() >= 0) {
            result = ((Instant) instant).F(j, (j$.time.temporal.u_2) unit);
        }
        return result;
    }

    public static IntPredicate intPredicateOf(final Object holder) {
        IntPredicate intPredicate;
        if (_u6dfu6dfu6e7u6e8u6e3._ۣۤۢۨ() > 0) {
            intPredicate = ((j$.util.function.f_2) holder).b;
        } else {
            intPredicate = null;
        }
        return intPredicate;
    }

    public static ListIterator listIteratorAt(final Object list, final int index) {
        ListIterator listIterator = null;
        if (_u6dfu6dfu6e6u6e6u6e3.ۦۧۤۤ() > 0) {
            // listIterator throws IndexOutOfBoundsException when index is below 0 or above size();
            // an index equal to size() starts at the end.
            listIterator = ((java.util.List) list).listIterator(index);
        }
        return listIterator;
    }

    public static void printValue(final Object builder, final Object field, final int minWidth, final int maxWidth, final Object style) {
        if (_u6dfu6e5u6e6u6e3u6e5._ۤۡۢۢ() >= 0) {
            ((j$.time.format.o_2) builder).l((j$.time.temporal.r_2) field, minWidth, maxWidth, (j$.time.format.v_2) style);
        }
    }

    public static int sizeOf(final Object list) {
        // Only a strictly positive guard reads the size, so 0 also stands for a failed guard.
        return _u6dfu6e1u6e1u6e0u6e7._۟ۤۧۤۥ() > 0 ? ((ArrayList) list).size() : 0;
    }
}
