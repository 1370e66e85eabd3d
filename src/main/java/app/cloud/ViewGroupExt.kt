package app.cloud

import android.view.View
import android.view.ViewGroup

/**
 * Extension forms of [ViewGroupExtensionsKt] for Kotlin callers.
 */
fun ViewGroup.getChildren(): Sequence<View> = ViewGroupExtensionsKt.getChildren(this)

fun ViewGroup.removeLastChild() = ViewGroupExtensionsKt.removeLastChild(this)
