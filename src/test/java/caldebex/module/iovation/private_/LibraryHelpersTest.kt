/*
 * Tests JVM-only helpers built on okhttp/okio, kotlinx, Firebase, Sentry, datastore, flatbuffers
 * and Koin. No Android runtime is needed. Each test builds its inputs directly and checks one
 * helper's output, such as a short HTTP exchange with a loopback server, hand-built interceptor
 * chains, raw deflate data and a flatbuffer. Tests that touch thread-local or server state reset
 * or stop it themselves.
 */
package caldebex.module.iovation.private_

import android.content.ComponentCallbacks
import android.content.res.Configuration
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.flatbuffers.FlatBufferBuilder
import com.sun.net.httpserver.HttpServer
import io.sentry.config.PropertiesProvider
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.zip.Deflater
import kotlin.time.DurationUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.StructureKind
import okhttp3.Headers.Companion.headersOf
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.dsl.koinApplication

/** The helper files on okhttp/okio, Firebase, Sentry, datastore, flatbuffers, kotlinx and Koin. */
class LibraryHelpersTest {

    /**
     * A request that is never sent over the network; it only gives chains and responses a request
     * to carry.
     */
    private val request = Request.Builder().url("http://localhost/x").build()

    /**
     * Builds the smallest valid response, with an empty body, since `Response.Builder` needs a
     * request, protocol, code and message.
     */
    private fun response(request: Request, code: Int) =
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .body("".toResponseBody()).build()

    @Test
    fun authInterceptorRefreshesTheTokenOnceOn401AndRetries() {
        // Port 0 makes the system pick a free loopback port, which the client reads back from
        // `server.address`.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The server answers 200 only for the refreshed token `Bearer new` and 401 for anything
        // else, so a reply of "ok" proves the refresh happened.
        server.createContext("/") { exchange ->
            val ok = exchange.requestHeaders.getFirst("Authorization") == "Bearer new"
            val body = (if (ok) "ok" else "denied").toByteArray()
            exchange.sendResponseHeaders(if (ok) 200 else 401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            var fetches = 0
            // Counts how often the token is fetched and always hands back the token "new" of type
            // "Bearer".
            val api = AuthApi { fetches++; UploadApiResult.Success(TokenPayload("new", "Bearer")) }
            // Starting from the token "old" makes the first request fail with 401, which drives
            // the refresh and the retry.
            val interceptor = AuthInterceptor("key", AuthToken("old", "Bearer"), api)
            val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
            val url = "http://127.0.0.1:${server.address.port}/"
            repeat(2) {
                client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals("ok", it.body!!.string()) }
            }
            // The second request already carries the new token.
            assertEquals(1, fetches)
        } finally {
            // Stopping with delay 0 ends the server at once, even if an assertion above failed.
            server.stop(0)
        }
    }

    @Test
    fun requestInterceptorGoesOnWithAnOpenedExchange() {
        val call = RealCall(OkHttpClient().newCall(request))
        var exchange: Exchange? = null
        // The last interceptor records the exchange it sees on the chain and ends the call with
        // 204, without any network.
        val last = Interceptor { chain -> exchange = (chain as RealInterceptorChain).exchange; response(chain.request(), 204) }
        // The chain starts at index 0 with no exchange, so any exchange seen by `last` must have
        // been opened by `RequestInterceptor` before it proceeded.
        val chain = RealInterceptorChain(call, listOf(RequestInterceptor, last), 0, null, request)
        assertEquals(204, chain.proceed(request).code)
        // The opened exchange belongs to the call the chain was built with.
        assertSame(call, exchange!!.call)
    }

    @Test
    fun requestConfigWritesAndReadsItsHeader() {
        // The header lists only enabled flags, so `Default` shows two and `Minimal` shows none.
        assertEquals("allow-retry, follow-redirects", RequestConfig.Default.toString())
        assertEquals("", RequestConfig.Minimal.toString())
        // A 2-minute timeout is stored as 120, so `readTimeout` holds whole seconds.
        assertEquals(120, RequestConfig.Builder().withTimeout(2, DurationUnit.MINUTES).build().readTimeout)
        val read = RequestConfig.fromHeaders(headersOf("Request-Config", "debug, max-attempts=3"))
        assertEquals(3, read.maxAttempts)
        // `allow-retry` is absent from the parsed header, so it comes back false, while `debug` is
        // true.
        assertTrue(read.debug && !read.allowRetry)
        // Parsing and printing the header gives back the same text.
        assertEquals("debug, max-attempts=3", read.toString())
    }

    @Test
    fun inflatingSinkInflatesAFlushedDeflateMessage() {
        // Setting `nowrap` to true gives raw deflate output, with no zlib header or checksum.
        val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
        deflater.setInput("hello hello".toByteArray())
        val out = ByteArray(100)
        val n = deflater.deflate(out, 0, out.size, Deflater.SYNC_FLUSH)
        // The message leaves off the flush's 00 00 FF FF tail, which inflate() puts back.
        val buffer = Buffer().write(out, 0, n - 4)
        // After `inflate`, the same buffer holds the inflated text in place of the compressed
        // bytes.
        InflatingSink(true).use { it.inflate(buffer) }
        assertEquals("hello hello", buffer.readUtf8())
    }

    @Test
    fun argumentListPadsOneBasedBindings() {
        val args = ArgumentList()
        // Position 3 is bound before position 1; positions are 1-based, so list index 1 is left as
        // null padding.
        args.bindString(3, "x")
        args.bindLong(1, 7)
        assertEquals(listOf(7L, null, "x"), args.values)
    }

    @Test
    fun arrayMapKeepsKeysWithEqualHashesAndNull() {
        val map = ArrayMap<Any?, String>()
        // "Aa" and "BB" have the same hash code.
        for (key in listOf("Aa", "BB", null, 5)) map.put(key, "v$key")
        // `put` on an existing key returns the old value, here `vAa`, and keeps `BB`, whose hash
        // is the same, untouched.
        assertEquals("vAa", map.put("Aa", "w"))
        assertEquals("vBB", map["BB"])
        assertEquals("vnull", map[null])
        // The map is equal to a `HashMap` holding the same four entries.
        assertEquals(map, hashMapOf<Any?, String>("Aa" to "w", "BB" to "vBB", null to "vnull", 5 to "v5"))
    }

    @Test
    fun jsonValueWriterEscapesStrings() {
        val writer = JsonValueWriter(CharArrayWriter())
        writer.writeString("a\"b\\c\n\u0001")
        writer.writeChar(',')
        writer.writeInt(-3)
        // `writeChar` and `writeInt` write raw, so the full output is the quoted string, a comma,
        // then -3.
        assertEquals("\"a\\\"b\\\\c\\n\\u0001\",-3", writer.writer.toString())
    }

    @Test
    fun serializationHelpersDescribeAHashMapAndEncodeNothing() {
        val descriptor = HashMapDescriptor(String.serializer().descriptor, Int.serializer().descriptor)
        assertEquals("kotlin.collections.HashMap", descriptor.serialName)
        assertSame(StructureKind.MAP, descriptor.kind)
        // Map descriptors in kotlinx.serialization put keys at even element indices and values at
        // odd ones, so index 3 gives the value descriptor, `Int`.
        assertSame(Int.serializer().descriptor, descriptor.getElementDescriptor(3))
        // Only checks that encoding a value throws nothing; nothing is written out.
        NullEncoder.encodeSerializableValue(String.serializer(), "ignored")
    }

    @Test
    fun consensusSlotKeepsTheFirstDecision() {
        val decided = mutableListOf<Any?>()
        val slot = object : ConsensusSlot<String>() {
            override fun propose(proposal: String) = "decided $proposal"
            override fun onDecided(proposal: String, decision: Any?) { decided += decision }
        }
        // The first proposal, "a", decides the slot.
        assertEquals("decided a", slot.resolve("a"))
        // A later proposal, "b", gets back the first decision and is not proposed again.
        assertEquals("decided a", slot.resolve("b"))
        // `onDecided` runs on every `resolve` and is always given the same stored decision.
        assertEquals(listOf("decided a", "decided a"), decided)
    }

    @Test
    fun eventLoopsRunTheCurrentThreadsTasks() {
        // Clears any event loop a previous test left on this thread.
        ThreadLocalEventLoop.resetEventLoop()
        // With no queued tasks, the next delay is `Long.MAX_VALUE`.
        assertEquals(Long.MAX_VALUE, getNextEventDelay())
        val ran = mutableListOf<Int>()
        ThreadLocalEventLoop.eventLoop.dispatch { ran += 1 }
        ThreadLocalEventLoop.eventLoop.dispatch { ran += 2 }
        // A task was waiting, so the delay is 0; the later call finds the queue drained and
        // reports `Long.MAX_VALUE` again.
        assertEquals(0L, getNextEventDelay())
        assertEquals(Long.MAX_VALUE, getNextEventDelay())
        // The tasks ran in the order they were dispatched.
        assertEquals(listOf(1, 2), ran)
        assertSame(Thread.currentThread(), (createEventLoop() as BlockingEventLoop).thread)
        // Resets again so this thread's loop does not leak into other tests.
        ThreadLocalEventLoop.resetEventLoop()
    }

    @Test
    fun protoEncodableWritesTheSchemaAsProtobuf() {
        val bytes = ProtoEncodable.encode(ProtoSchema("ab", 3))
        // Protobuf wire format: 0x0A is field 1 as length-delimited (1<<3|2), then length 2 and
        // the bytes of "ab"; 0x10 is field 2 as a varint (2<<3|0), then 3.
        assertArrayEquals(byteArrayOf(0x0A, 2, 'a'.code.toByte(), 'b'.code.toByte(), 0x10, 3), bytes)
    }

    @Test
    fun componentRegistrarProviderForwardsToTheRegistrar() {
        val component = Component.of("x", String::class.java)
        val registrar = ComponentRegistrar { listOf(component) }
        // The provider returns the registrar's component list unchanged.
        assertEquals(listOf(component), ComponentRegistrarProvider.REGISTRAR_PROVIDER.getComponents(registrar))
    }

    @Test
    fun compositePropertyProviderAsksItsDelegatesInOrder() {
        fun provider(vararg pairs: Pair<String, String>) = object : PropertiesProvider {
            override fun getProperty(property: String) = pairs.toMap()[property]
            override fun getMap(property: String) = pairs.toMap()
        }
        val composite = CompositePropertyProvider(listOf(provider("a" to "1"), provider("a" to "2", "b" to "true")))
        // Both delegates have "a", and the first in the list wins, giving "1".
        assertEquals("1", composite.getProperty("a"))
        // "b" exists only in the second delegate, and its text "true" is read as a boolean.
        assertEquals(true, composite.getBooleanProperty("b"))
        // No delegate has "c", so the given default "x" is returned.
        assertEquals("x", composite.getProperty("c", "x"))
        // For maps the second delegate's value for "a" wins, so the later delegate's entries take
        // precedence.
        assertEquals(mapOf("a" to "2", "b" to "true"), composite.getMap("any"))
    }

    @Test
    fun datastoreHelpersMakePreferencesAndReplaceCorruptData() {
        val key = intPreferencesKey("k")
        assertEquals(1, preferencesOf(key to 1)[key])
        val empty = emptyPreferences()
        assertTrue(empty.asMap().isEmpty())
        // The empty preferences cannot be written through a cast to `MutablePreferences`; the
        // attempt fails.
        assertTrue(runCatching { (empty as MutablePreferences)[key] = 2 }.isFailure)
        val handler = ReplaceCorruptionHandler { e: CorruptionException -> "replaced ${e.message}" }
        // `handleCorruption` suspends, so it runs in `runBlocking`; the handler returns whatever
        // its lambda builds from the exception.
        assertEquals("replaced bad", runBlocking { handler.handleCorruption(CorruptionException("bad")) })
    }

    @Test
    fun queueTaskBelongsToOneQueue() {
        val task = object : QueueTask("t") { override fun execute() = -1L }
        val queue = TaskQueue("q")
        queue.schedule(task)
        // The queue is assigned after scheduling; afterwards `task.queue` points to it.
        task.assignQueue(queue)
        assertSame(queue, task.queue)
        // Scheduling the same task on a second queue fails, because it already belongs to one.
        assertTrue(runCatching { TaskQueue("other").schedule(task) }.isFailure)
    }

    @Test
    fun bufferTableReadsAVectorThroughTheVtable() {
        val builder = FlatBufferBuilder()
        // The vector holds 7, 8 and 9, and the table's only field, slot 0, points to it.
        val vector = builder.createByteVector(byteArrayOf(7, 8, 9))
        builder.startTable(1)
        builder.addOffset(0, vector, 0)
        builder.finish(builder.endTable())
        val buffer = builder.dataBuffer()
        val table = object : BufferTable() {
            fun read(bb: ByteBuffer): List<Int> {
                // The first int at the buffer's position is the offset to the root table; adding
                // the position gives the table's absolute start.
                init(bb.getInt(bb.position()) + bb.position(), bb)
                // Vtable offset 4 is slot 0, because the vtable's first two shorts hold its own
                // size and the table's size; slot n sits at 4 + 2n.
                val field = getOffset(4)
                // `getVector` gives the absolute position of the first element, so reading there
                // gives 7; slot 1, at offset 6, was never added and reads as 0.
                return listOf(getVectorLength(field), bb.get(getVector(field)).toInt(), getOffset(6))
            }
        }
        assertEquals(listOf(3, 7, 0), table.read(buffer))
    }

    @Test
    fun getKoinUsesTheComponentsOwnKoin() {
        val own = koinApplication { }.koin
        val component = object : ComponentCallbacks, KoinProvider {
            override val koin = own
            override fun onConfigurationChanged(newConfig: Configuration) {}
            @Deprecated("") override fun onLowMemory() {}
        }
        // `getKoin` returns the component's own instance, not a global one.
        assertSame(own, component.getKoin())
    }
}
