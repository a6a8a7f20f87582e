package com.bravirex.sdk_components.feature.phonevalidation.fragment

import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickFragment

/** The phone screen's country code picker is the common country picker (CountryPickFragment.newInstance()). */
internal typealias SelectPhoneCodeFragment = CountryPickFragment
