/*
 * Most of these types are empty markers whose only role is to be a type. The few with members
 * define a contract without behaviour, apart from the constructors, FlagSet.of and
 * StackTraceSource.createFrame.
 */
package caldebex.module.iovation.private_

import android.content.Context
import java.util.Random

// Small types that the helper files of this package name and nothing else defined. Each carries
// only the members that those files call or override.

/** One record of a batch handed to [BatchSink]. */
interface ItemRecord

/** Where a [BufferedChannel] reads from and writes to. */
interface ChannelTarget

/**
 * These are empty markers; a type is marked readable or writable only by implementing them.
 */
interface ReadableChannel

interface WritableChannel

/** A component that holds a [Context] (see [FixedContextHolder]). */
interface ContextComponent

/** Told by [ContextHolder] when a context becomes available. */
fun interface ContextListener {
    fun onContextAvailable(context: Context)
}

/** The data and the cache that a [SessionStore] gives access to. */
interface SessionData

interface SessionCache

/** Base of [DefaultBase]. */
open class BasePart

/** A boolean flag that can be read and changed ([defaultFlag]). */
class FlagState(@Volatile var value: Boolean)

/** A set of bit flags; [BooleanFlags] builds one. */
@JvmInline
value class FlagSet(val bits: Int) {
    companion object {
        /**
         * Wraps the bits unchanged; as a value class, FlagSet is usually kept as a plain Int at
         * run time.
         */
        fun of(bits: Int): FlagSet = FlagSet(bits)
    }
}

/**
 * PrimarySource and SecondarySource have no members, so only their type names tell sources apart.
 */
interface PrimarySource

interface SecondarySource

/** A named navigation destination. */
open class RouteDestination(val name: String)

interface Checkable

/** Base of [IntegerMerger]: combines two values into one. */
open class MergerBase(val merger: (Int, Int) -> Int)

/** A parsed entry of [ItemListParser]: its name and the features listed after it. */
data class ParsedItem(val name: String, val features: List<String>)

interface Item

/** A value that a [JsonSerializer] turns into JSON. */
interface JsonSource<T : Any>

interface KeyEventSource

interface BaseMetrics

/** A notification handed to [NotificationListener.onNotificationReceived]. */
interface NotificationEvent

/** Something with a stable id. */
interface Identifiable {
    val id: String
}

/**
 * These are empty markers for input events and add no members.
 */
interface PressAction

interface InteractionEvent

interface PointerMarker

/** The state of a value that is read as a Float. */
interface FloatValue {
    val value: Float
    val floatValue: Float
}

interface MutableValueHolder<T> {
    var value: T
}

/** Something that can be started, with a state code (0 = idle). */
interface Startable {
    /**
     * 0 means idle; other codes are not defined here.
     */
    fun getState(): Int

    fun start()
}

/** An object pool's hooks: [recycle] takes an instance back, [dispose] ends the pool. */
interface Recyclable<T : Any> {
    fun dispose()

    fun recycle(instance: T)
}

interface ScopeBuilder

interface Registration<T>

interface Registry

/** Reads a resource from a stream. */
interface ResourceDecoder {
    /**
     * The result is nullable, so callers must handle a read that gives no resource.
     */
    fun read(input: java.io.InputStream): DecodedResource?
}

interface DecodedResource

interface TaskResult<T>

interface ScaleContext

/** The status code of something; 1 means ready ([isStatusReady]). */
interface StatusHolder {
    fun getStatus(): Int
}

interface TimeProvider {
    fun getCurrentTimeMillis(): Long
}

/** A text label; [TextLabel] keeps its text apart. */
open class Label(val text: String?)

interface SelectionHostBase

/** Converts a value to another type. */
interface Converter<S, T> {
    /**
     * The context travels with each call, so one converter instance can serve different contexts.
     */
    fun convert(value: S, context: ConversionContext): T
}

interface ConversionContext

interface Subject

/** Gives a [Random] to draw from. */
abstract class RandomSource {
    /**
     * Subclasses choose the generator, for example a seeded one for repeatable draws.
     */
    abstract val random: Random
}

interface ViewComponent

interface ViewHost

interface RemoteService

/** Encodes and decodes values of one remote service. */
interface Codec<T>

/** Configuration of a PRS build, passed with its [PrsConfig]. */
internal data class PrsBuildConfig(val params: Map<String, String> = mapOf())

/** A path effect, whatever draws it; [PathEffectHolder] is the Android one. */
interface PathEffectSpec

/** Makes the stack frame that marks where a recovered stack trace was joined. */
class StackTraceSource {
    /**
     * The frame has fixed marker names for its class and method, a null file name and line -1, so
     * it points at no real source line.
     */
    fun createFrame(): StackTraceElement = StackTraceElement("_COROUTINE", "_BOUNDARY", null, -1)
}

/**
 * Keeps subscribers of type [T]; where [T] is nullable, [subscribe] and [unsubscribe] take a null
 * too.
 */
interface Subscribable<T> {
    val hasSubscribers: Boolean

    fun subscribe(subscriber: T)

    fun unsubscribe(subscriber: T)
}

/** A message whose triggers a [TriggerSubscriber] evaluates. */
interface TriggerMessage
