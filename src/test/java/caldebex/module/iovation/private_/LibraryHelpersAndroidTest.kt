/*
 * Tests helpers that need an Android runtime, so Robolectric supplies the application context
 * shared by every test. Each test builds its own inputs, such as an in-memory Room database, a
 * `ImageAnalysis` config, WebVTT cues or a OneSignal subscription model. Each then checks one
 * helper's result on them. The Room test closes its database at the end; the other tests keep no
 * state between them.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.net.Uri
import android.util.Size
import android.view.Surface
import androidx.camera.core.ImageAnalysis
import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.webvtt.WebvttCueInfo
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import coil.request.Options
import com.bravirex.metamap_sdk.R
import com.onesignal.common.IDManager
import com.onesignal.user.internal.subscriptions.SubscriptionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The helper files on Room, coil, CameraX, media3 and OneSignal, which need Android. */
@RunWith(RobolectricTestRunner::class)
class LibraryHelpersAndroidTest {

    /**
     * One application context serves resource lookups, cache directories and database building in
     * every test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The Room database that Room's compiler would write for the Preference table. */
    class PreferenceDatabase : RoomDatabase() {
        // Writes by hand the open helper that Room would generate: version 1 creates the single
        // `Preference` table, with `key` as its primary key, and upgrading does nothing.
        override fun createOpenHelper(config: androidx.room.DatabaseConfiguration): SupportSQLiteOpenHelper =
            FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                    .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                        override fun onCreate(db: SupportSQLiteDatabase) =
                            db.execSQL("CREATE TABLE `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")

                        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                    }).build(),
            )

        // Only the `Preference` table is tracked, so the DAO's writes and reads are checked
        // against that one table.
        override fun createInvalidationTracker() = InvalidationTracker(this, "Preference")

        override fun clearAllTables() {}
    }

    @Test
    fun preferenceDaoWritesAndReadsAPreference() {
        // The DAO is called straight from the test thread, which Room refuses unless main-thread
        // queries are allowed.
        val db = Room.inMemoryDatabaseBuilder(context) { PreferenceDatabase() }.allowMainThreadQueries().build()
        val dao = PreferenceDaoImpl(db)
        // Two inserts under the same key: the read-back gives 6, so the second insert replaced the
        // first row rather than failing on the primary key.
        dao.insertPreference(Preference("last", 5L))
        dao.insertPreference(Preference("last", 6L))
        assertEquals(6L, dao.getLongValue("last"))
        // A key that was never inserted reads back as null, not as zero.
        assertNull(dao.getLongValue("other"))
        db.close()
    }

    @Test
    fun resourceUriResolverTurnsNamesIntoIds() {
        val resolver = ResourceUriResolver()
        // A URI naming the resource by type and name, `color/metamap_primary`, is rewritten to the
        // same package with the numeric id from `R` as its path.
        val uri = Uri.parse("android.resource://${context.packageName}/color/metamap_primary")
        assertEquals("android.resource://${context.packageName}/${R.color.metamap_primary}",
            resolver.map(uri, Options(context)).toString())
        // URIs that are not `android.resource` ones are not handled, so the resolver returns null.
        assertNull(resolver.map(Uri.parse("https://example.invalid/a/b"), Options(context)))
    }

    @Test
    fun diskCacheProviderKeepsOneCacheUnderTheCacheDir() {
        val cache = DiskCacheProvider.getDiskCache(context)
        // The cache lives in `image_cache` under the app's cache directory.
        assertEquals(context.cacheDir.resolve("image_cache"), cache.directory.toFile())
        // A second call gives back the very same instance, so one disk cache is shared per
        // process.
        assertSame(cache, DiskCacheProvider.getDiskCache(context))
    }

    @Test
    @Suppress("DEPRECATION")
    fun cameraOptionAccessorsReadTheUseCaseConfig() {
        // `setTargetResolution` is deprecated in CameraX, which the suppression above covers; the
        // config built here sets rotation and resolution but no aspect ratio and no max
        // resolution.
        val config = ImageAnalysis.Builder().setTargetRotation(Surface.ROTATION_90)
            .setTargetResolution(Size(640, 480)).useCaseConfig
        assertEquals(Surface.ROTATION_90, CameraOptionAccessors.getTargetRotation(config, -1))
        assertEquals(Size(640, 480), CameraOptionAccessors.getTargetResolution(config, null))
        // Max resolution was never set, so the accessor returns the default passed in, `Size(1,
        // 1)`.
        assertEquals(Size(1, 1), CameraOptionAccessors.getMaxResolution(config, Size(1, 1)))
        assertFalse(CameraOptionAccessors.hasTargetAspectRatio(config))
    }

    @Test
    fun cueTimelineStacksCuesWithoutALine() {
        fun cue(text: String, start: Long, end: Long) = WebvttCueInfo(Cue.Builder().setText(text).build(), start, end)
        // Cues are given out of order: `a` spans 10–30, `b` 20–40 and `late` 50–60, giving six
        // distinct event times: 10, 20, 30, 40, 50 and 60.
        val timeline = CueTimeline(listOf(cue("b", 20, 40), cue("a", 10, 30), cue("late", 50, 60)))
        assertEquals(6, timeline.eventTimeCount)
        // The first event time after 25 is 30, which sits at index 2 of the sorted times.
        assertEquals(2, timeline.getNextEventTimeIndex(25))
        val shown = timeline.getCues(25)
        // At 25 both `a` and `b` are showing, `a` first because it started earlier; `late` has not
        // begun.
        assertEquals(listOf("a", "b"), shown.map { it.text.toString() })
        // Neither cue set a line, so they are stacked upward from the bottom at lines -1 and -2.
        assertEquals(listOf(-1f, -2f), shown.map { it.line })
    }

    @Test
    fun subscriptionWrapperHidesLocalIds() {
        // The model starts with an id from `IDManager.createLocalId`, which the wrapper must not
        // expose.
        val model = SubscriptionModel().apply { id = IDManager.createLocalId() }
        val wrapper = object : SubscriptionWrapper(model) {}
        // A local id reads as the empty string.
        assertEquals("", wrapper.id)
        // Changing the model after the wrapper was built shows up through it, so the wrapper reads
        // the model each time instead of copying the id.
        model.id = "remote-1"
        assertEquals("remote-1", wrapper.id)
    }
}
