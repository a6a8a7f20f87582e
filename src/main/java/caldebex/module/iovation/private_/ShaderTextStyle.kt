/*
 * Text span that sets an alpha and a brush-made shader on the paint each time it draws. Until
 * setSize is called, only alpha is applied. The shader is cached with the size it was made for, so
 * redraws at the same size reuse it and a new size creates a fresh one.
 */
package caldebex.module.iovation.private_

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

class ShaderTextStyle(
  private val shaderBrush: ShaderBrush,
  private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
  
  private var cachedBrushShader: Pair<Size, Shader>? = null
  private var size = Size.Unspecified
  
  override fun updateDrawState(textPaint: TextPaint) {
    textPaint.applyAlpha(alpha)
  
    if (size == Size.Unspecified) { // no size set yet
      return
    }
  
    // reuse the cached shader while the size is unchanged
    val shader = cachedBrushShader?.takeIf { it.first == size }?.second
               ?: shaderBrush.createShader(size)
  
    textPaint.setShader(shader)
  
    // Stored even on reuse, so the cache always matches the last drawn size.
    cachedBrushShader = size to shader
  }
  
  fun setSize(size: Size) {
    this.size = size
  }
}
