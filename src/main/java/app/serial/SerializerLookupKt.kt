package app.serial

import app.serialbuiltins.NullableSerializers
import app.serialcache.BuiltinSerializerCaches
import app.serialcache.SerializerResolution
import app.serialinternal.TypeClassResolver
import app.serialmodule.ContextualModule

import kotlinx.serialization.KSerializer

import kotlin.reflect.KType

/**
 * Packs two floats into one long: [first] in the high 32 bits, [second] in the low 32 bits.
 */
fun packFloats(first: Float, second: Float): Long {
    val high = first.toBits().toLong()
    // The mask stops sign extension: -1f has bits 0xBF800000, which toLong() turns into
    // 0xFFFFFFFFBF800000 and would fill the high half with ones.
    return (second.toBits().toLong() and 0xffffffffL) or (high shl 32)
}

/**
 * Returns the five bits of [value] that start at bit [shift].
 */
fun fiveBitsAt(value: Int, shift: Int): Int = (value shr shift) and 0x1f

/**
 * Finds a serializer for [kType]: first among the cached built-in serializers, then through the
 * module's contextual lookup. Returns null when none is found.
 */
fun ContextualModule.serializerFor(kType: KType, shouldBeNullable: Boolean): KSerializer<*>? {
    val kClass = TypeClassResolver.classOf(kType)
    val nullable = kType.isMarkedNullable
    // Star projections are rejected first, so every later lookup gets concrete argument types.
    val typeArguments = kType.arguments.map { it.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $kType") }
    val builtinSerializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
        if (nullable) BuiltinSerializerCaches.nullableRootCache.get(kClass) else BuiltinSerializerCaches.rootCache.get(kClass)
    } else {
        val cached = if (nullable) {
            BuiltinSerializerCaches.nullableParametrizedCache.get(kClass, typeArguments)
        } else {
            BuiltinSerializerCaches.parametrizedCache.get(kClass, typeArguments)
        }
        if (shouldBeNullable) {
            cached.getOrNull()
        } else {
            // A cached failure returns null at once; with shouldBeNullable it falls through to the
            // contextual lookup instead.
            if (cached.exceptionOrNull() != null) return null
            cached.getOrNull()
        }
    }

    builtinSerializer?.let { return it }

    val saver = if (typeArguments.isEmpty()) {
        contextual(kClass, emptyList())
    } else {
        // Do not proceed if at least one argument has no serializer
        val typeArgumentsSerializers = SerializerResolution.typeArgumentSerializers(this, typeArguments, shouldBeNullable)
            ?: return null
        // A factory-built serializer takes precedence over a contextual one for the same class.
        SerializerResolution.builtinFromFactory(kClass, typeArguments, typeArgumentsSerializers)
            ?: contextual(kClass, typeArgumentsSerializers)
    }

    // Only factory or contextual results are wrapped; a built-in hit was already taken from the
    // cache matching nullability.
    return saver?.let { if (nullable) NullableSerializers.nullable(it) else it }
}
