package com.bravirex.sdk_components.feature.document.adapter.country

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import caldebex.module.iovation.private_.PickItem
import com.bravirex.sdk_components.R
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.featue_common.ui.country_picker.CountryPickViewModel

/**
 * The list of a picker: section titles and the items under them; a tap on an item hands it to the
 * click body.
 */
internal class ItemPickAdapter<T> : RecyclerView.Adapter<ItemPickAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private var items: List<PickItem<T>> = emptyList()
    private var itemClickBody: (T) -> Unit = {}

    fun setItems(items: List<PickItem<T>>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setItemClickBody(body: (T) -> Unit) {
        itemClickBody = body
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].title != null) TYPE_TITLE else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            if (viewType == TYPE_TITLE) setTypeface(typeface, Typeface.BOLD)
        }
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val pickItem = items[position]
        val title = pickItem.title
        val item = pickItem.item
        val context = holder.textView.context
        holder.textView.text = when {
            title == CountryPickViewModel.TITLE_SUGGESTED -> context.getString(R.string.metamap_label_suggested_countries)
            title == CountryPickViewModel.TITLE_ALL -> context.getString(R.string.metamap_label_allCountries)
            title != null -> title
            item is Country -> item.name
            else -> item.toString()
        }
        holder.textView.setOnClickListener { if (item != null) itemClickBody(item) }
    }

    private companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1
    }
}
