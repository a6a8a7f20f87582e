package caldebex.module.iovation.private_

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bravirex.sdk_components.common.models.clean.Document

/**
 * A document of the select-document list, and whether it is the one chosen.
 */
data class DocumentItem(val document: Document, val selected: Boolean)

/**
 * The documents of a step, one row each with its title; a tap marks the row chosen (one at a time)
 * and hands its document to onChosen.
 */
class DocumentsAdapter(
    private val onChosen: (Document) -> Unit,
) : ListAdapter<DocumentItem, DocumentsAdapter.ViewHolder>(Diff) {

    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.metamap_item_document, parent, false) as TextView,
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.view.text = documentTitle(holder.view.context, item.document)
        holder.view.isSelected = item.selected
        holder.view.setOnClickListener {
            val chosen = currentList.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
            submitList(currentList.map { it.copy(selected = it === chosen) })
            onChosen(chosen.document)
        }
    }

    private object Diff : DiffUtil.ItemCallback<DocumentItem>() {
        override fun areItemsTheSame(oldItem: DocumentItem, newItem: DocumentItem) = oldItem.document == newItem.document
        override fun areContentsTheSame(oldItem: DocumentItem, newItem: DocumentItem) = oldItem == newItem
    }
}
