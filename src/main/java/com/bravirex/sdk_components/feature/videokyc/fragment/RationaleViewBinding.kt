package com.bravirex.sdk_components.feature.videokyc.fragment

import caldebex.module.iovation.private_.viewBinding
import com.bravirex.metamap_sdk.databinding.MetamapFragmentRationaleBinding

/** The page's binding, as RationaleFragment's `by viewBinding()` asks for it. */
internal fun RationaleFragment.viewBinding() = viewBinding(MetamapFragmentRationaleBinding::bind)
