/*
 * Yields the view itself, then every descendant when it is a ViewGroup, so the root always comes
 * first.
 */
package viewtree

import androidx.core.view.descendants

class ViewTreeSequence(private val view: android.view.View) : kotlin.sequences.Sequence<android.view.View> {
    override fun iterator(): Iterator<android.view.View> = kotlin.sequences.sequence {
        yield(view)
        if (view is android.view.ViewGroup) {
            val children = view.descendants
            yieldAll(children)
        }
    }.iterator()
}
