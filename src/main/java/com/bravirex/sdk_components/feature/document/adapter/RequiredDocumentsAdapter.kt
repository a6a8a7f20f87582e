package com.bravirex.sdk_components.feature.document.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravirex.sdk_components.common.models.clean.Document
import caldebex.module.iovation.private_.R
import caldebex.module.iovation.private_.documentTitle

/**
 * The required documents, a row per group: the titles of the documents that can stand for it
 * ("National ID / Passport").
 */
class RequiredDocumentsAdapter(
    private val groups: List<List<Document>>,
) : RecyclerView.Adapter<RequiredDocumentsAdapter.ViewHolder>() {

    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.metamap_item_required_document, parent, false) as TextView,
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.text = groups[position].joinToString(" / ") { documentTitle(holder.view.context, it) }
    }

    override fun getItemCount() = groups.size
}
