/*
 * Maps an integer tile mode to Android's Shader.TileMode by checking it against each
 * TileModeConstants value in turn, and falls back to CLAMP for anything unmatched.
 */
package caldebex.module.iovation.private_

import android.graphics.Shader
import android.os.Build

object TileModeMapper {
    fun toTileMode(mode: Int): Shader.TileMode {
        return when {
            TileModeConstants.matches(mode, TileModeConstants.clamp()) -> Shader.TileMode.CLAMP
            TileModeConstants.matches(mode, TileModeConstants.repeated()) -> Shader.TileMode.REPEAT
            TileModeConstants.matches(mode, TileModeConstants.mirror()) -> Shader.TileMode.MIRROR
            TileModeConstants.matches(mode, TileModeConstants.decal()) -> {
                // DECAL exists only from API 31, so older devices get CLAMP instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Api31Impl.decalTileMode()
                } else {
                    Shader.TileMode.CLAMP
                }
            }
            else -> Shader.TileMode.CLAMP
        }
    }
}
