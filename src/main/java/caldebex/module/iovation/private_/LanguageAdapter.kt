/*
 * Lists the languages as radio rows and tracks one selected code. Tapping a row changes the code
 * and rebinds every row. The host reads the choice back through getSelectedCode.
 */
package caldebex.module.iovation.private_

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.bravirex.sdk_components.common.models.clean.Language

/**
 * The SDK's languages, one radio row each; the row of the selected code is checked in the accent
 * colour, and a tap selects its language.
 */
class LanguageAdapter(
    private var selectedCode: String,
    private val accentColor: Int,
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * The enum's declaration order sets the row order.
     */
    private val languages = Language.values().toList()

    fun getSelectedCode(): String = selectedCode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.metamap_item_language, parent, false) as RadioButton
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.button.apply {
            setText(language.titleRes)
            buttonTintList = ColorStateList.valueOf(accentColor)
            // Compares codes, so a code that matches no language leaves every row unchecked.
            isChecked = language.code == selectedCode
            setOnClickListener {
                selectedCode = language.code
                // Rebinds every row, so the previously checked button is cleared as the new one is
                // checked.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = languages.size

    class LanguageViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)
}
