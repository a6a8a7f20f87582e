package com.bravirex.sdk_components.feature.location.locationservice

/** No enabled location provider, or the provider in use was turned off. */
class LocationException : Exception("Location provider unavailable")
