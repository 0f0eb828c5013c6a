package com.lanrilia.lib_core.mvvm.v

import com.lanrilia.lib_core.mvvm.vm.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * The view model class named in the generic superclass chain of clazz (the most derived one wins).
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> viewModelClass(clazz: Class<*>): Class<VM> {
    var c: Class<*>? = clazz
    while (c != null) {
        (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
            // A type variable such as VM is not a Class and is skipped, so a generic base passes
            // the search on to its parent.
            if (it is Class<*> && BaseViewModel::class.java.isAssignableFrom(it)) return it as Class<VM>
        }
        c = c.superclass
    }
    // Reached only when no class in the chain names a BaseViewModel subtype as a type argument.
    throw IllegalStateException("No view model type argument on ${clazz.name}")
}
