package com.selnovio.SellerAssistant.receiver

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 一个抽象的 [EpoxyHolder] 子类，使使用 [findViewById] 在 [EpoxyModel.bind] 方法之外很方便。
 * 它使用视图 ID 实现属性委托 [bind]。
 * 这意味着使用此帮助器创建的属性在第一次使用之前是无效的，并且仅在第一次使用之后才有效。
 *
 * 例:
 *
 * ```
 * open class ListModel: EpoxyModelWithHolder<Holder> {
 *   override val defaultLayout = R.layout.list
 *   override fun bind(holder: Holder) {
 *       holder.textView.text = "A table listing"
 *   }
 * }
 *
 * class Holder: KotlinEpoxyHolder() {
 *   val textView by bind<TextView>(R.id.table_header)
 * }
 * ```
 *
 * @see EpoxyHolder
 */
abstract class KotlinEpoxyHolder : EpoxyHolder() {
    /**
     * Set only in bindView, so reading any property made by bind before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View

    override fun bindView(itemView: View) {
        view = itemView
    }

    /**
     * 一个属性委托，通过给定的视图 ID 从视图中检索视图。
     */
    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> =
        Lazy { holder, prop ->
            holder.view.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${prop.name}' not found.")
        }

    /**
     * 用于惰性值的 [ReadOnlyProperty] 类。 相当于 [Lazy]
     * 接口，但为我们目的量身定制。
     */
    private class Lazy<V>(private val initializer: (KotlinEpoxyHolder, KProperty<*>) -> V) :
        ReadOnlyProperty<KotlinEpoxyHolder, V> {
        /**
         * A private sentinel rather than null marks "not looked up yet", so any stored value
         * counts as cached.
         */
        private object EMPTY
        private var value: Any? = EMPTY

        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V {
            // findViewById runs once per property of a holder, and later reads return the cached
            // view.
            if (value == EMPTY) {
                value = initializer(thisRef, property)
            }
            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}
