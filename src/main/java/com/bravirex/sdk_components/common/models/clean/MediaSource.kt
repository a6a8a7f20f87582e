/*
 * Names the sources a media item can come from, each paired with a string value.
 */
package com.bravirex.sdk_components.common.models.clean

internal enum class MediaSource(val value: String) {
  CAMERA("camera"),
  GALLERY("gallery"),
  NATIVE_CAMERA("nativeCamera"),
}
