package app.cloud

import android.content.Context
import app.game.GameRepository

/**
 * Extension form of [ContextExtKt.isLtr] for Kotlin callers.
 */
fun Context.isLtr(): Boolean = ContextExtKt.isLtr(this)

/**
 * Top-level form of [ContextExtKt.updateCounterWidgets] for Kotlin callers.
 */
fun updateCounterWidgets(context: Context, gameInfo: GameRepository) =
    ContextExtKt.updateCounterWidgets(context, gameInfo)
