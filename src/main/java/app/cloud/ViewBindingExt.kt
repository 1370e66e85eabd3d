package app.cloud

import android.app.Activity
import android.view.View

/**
 * Extension form of [ViewBindingKt.bindView] for Kotlin callers: `by bindView(R.id.x)`.
 */
fun <ViewT : View> Activity.bindView(viewId: Int, onBind: ((ViewT) -> Unit)? = null): Lazy<ViewT> =
    ViewBindingKt.bindView(this, viewId, onBind)

/**
 * Top-level form of [ViewBindingKt.lazyNone] for Kotlin callers: `by lazyNone { ... }`.
 */
fun <T> lazyNone(init: () -> T): Lazy<T> = ViewBindingKt.lazyNone(init)
