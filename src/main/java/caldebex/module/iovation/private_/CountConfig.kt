/*
 * A small configuration and lookup kit. ConfigLoader parses text into LoadedConfig entries that
 * are found by class, ServiceLocator keeps one instance per class, and
 * ServiceLocators.createDefault gives a keyed locator that creates each value lazily and caches
 * it.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.ConcurrentHashMap

/** The client that a configuration is loaded for ([CountResolver]). */
open class ClientContext

/** Gives a count; a registered one wins over any configuration. */
fun interface CountProvider {
    fun getCount(): Int
}

/** A count read from configuration. */
class CountConfig(private val count: Int) {
    fun getCount(): Int = count
}

/** Configuration entries, looked up by type. */
class LoadedConfig(private val entries: List<Any>) {
    /**
     * Returns the first entry that is an instance of type, so subclasses match too and the
     * earliest entry wins.
     */
    fun <T> find(type: Class<T>): T? = entries.firstOrNull { type.isInstance(it) }?.let(type::cast)
}

/**
 * Loads configuration from text of `key=value` entries separated by `;` or new lines; `count`
 * gives a [CountConfig], entries it does not know or cannot read are skipped.
 */
object ConfigLoader {
    @JvmStatic
    fun load(data: String?, context: ClientContext?): LoadedConfig {
        // For example, "count=3;x=1\n count = 7" yields two CountConfig entries, 3 and 7, and find
        // returns the one holding 3.
        val entries = data.orEmpty().split(';', '\n').mapNotNull { entry ->
            val (key, value) = entry.split('=', limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            if (key.trim() == "count") value.trim().toIntOrNull()?.let(::CountConfig) else null
        }
        return LoadedConfig(entries)
    }
}

/** Instances registered by type. */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(type: Class<T>, service: T?) {
        // Registering null removes the type, so lookup returns null afterwards.
        if (service == null) services.remove(type) else services[type] = service
    }

    @JvmStatic
    fun <T> lookup(type: Class<T>): T? = services[type]?.let(type::cast)
}

/** A key of [KeyedServiceLocator]; [create] makes the value that the default locator gives. */
class ServiceKey<T>(val name: String, val create: () -> T)

object ServiceLocators {
    /** A locator that makes each key's value once, on first use, and keeps it. */
    fun createDefault(): KeyedServiceLocator = object : KeyedServiceLocator {
        private val values = HashMap<ServiceKey<*>, Any?>()

        @Suppress("UNCHECKED_CAST")
        override fun <T> resolve(key: ServiceKey<T>): T = synchronized(values) {
            // containsKey is checked rather than a null get, so a null created value is cached too
            // and create runs once per key. ServiceKey does not override equals, so two keys with
            // the same name get separate values.
            if (values.containsKey(key)) values[key] as T else key.create().also { values[key] = it }
        }
    }
}
