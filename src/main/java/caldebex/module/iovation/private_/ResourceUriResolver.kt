/*
 * Coil mapper that rewrites android.resource URIs with a type and a name path into ones holding
 * the numeric resource ID, looked up in that package's resources; any other URI maps to null, so
 * the mapper does not handle it.
 */
package caldebex.module.iovation.private_

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriResolver : Mapper<Uri, Uri> {

    private fun Uri.isAndroidResourceUri(): Boolean {
        return scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !authority.isNullOrBlank() &&
                pathSegments.size == 2
    }

    override fun map(data: Uri, host: Options): Uri? {
        if (!data.isAndroidResourceUri()) return null

        // Build an android.resource URI using IDs instead of names.
        val resources = host.context.packageManager
            .getResourcesForApplication(data.authority.orEmpty())
        val resId = with(resources) {
            getIdentifier(data.pathSegments[1], data.pathSegments[0], data.authority)
        }
        // getIdentifier returns 0 for an unknown resource, so this throws IllegalStateException
        // instead of building a URI with ID 0.
        check(resId != 0) { "Invalid android.resource URI: $data" }

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${data.authority}/$resId")
    }
}
