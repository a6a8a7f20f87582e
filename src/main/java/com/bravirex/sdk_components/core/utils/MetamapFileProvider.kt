/*
 * Adds nothing to FileProvider; its own class name lets it be declared as a separate provider.
 */
package com.bravirex.sdk_components.core.utils

import androidx.core.content.FileProvider

internal class MetamapFileProvider : FileProvider()
