package com.bravirex.sdk_components.common.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import caldebex.module.iovation.private_.viewBinding as bindingOf

/** The binding of this fragment's view, made by [vbFactory] (a binding's bind). */
fun <F : Fragment, T : ViewBinding> F.viewBinding(vbFactory: (View) -> T): ViewBindingProperty<F, T> = bindingOf(vbFactory)
