/*
 * Builds the ad SDK's dislike dialog from a DislikeInfo. It fills a list with the filter words'
 * names and hides or fills the prompt entry. The two listener fields are set from outside and are
 * read only when the user taps. A tap with no listener set does nothing beyond the dialog's own
 * handling.
 */
package com.mellelor.utils

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.DislikeInfo
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.PersonalizationPrompt
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract
import com.mellelor.R

/**
 * The app's own "not interested" dialog for an ad: lists the ad's reasons; choosing one reports it
 * and closes the dialog. The "why this ad" entry shows when the ad has one.
 */
class DislikeDialog(context: Context, private val dislikeInfo: DislikeInfo) : TTDislikeDialogAbstract(context) {

    private var onDislikeItemClick: OnDislikeItemClick? = null
    private var onPersonalizationPromptClick: OnPersonalizationPromptClick? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dislike_layout)
        // A null word list gives an empty list view rather than a crash.
        val words = dislikeInfo.filterWords ?: emptyList()
        val listView = findViewById<ListView>(R.id.lv_dislike)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, words.map { it.name })
        // position indexes words directly, because the adapter was built from the same list in the
        // same order.
        listView.setOnItemClickListener { _, _, position, _ ->
            onDislikeItemClick?.onItemClick(words[position])
            // The dialog closes after every reason tap, whether or not a listener was set.
            dismiss()
        }
        val prompt = dislikeInfo.personalizationPrompt
        val promptTv = findViewById<TextView>(R.id.tv_personalization_prompt)
        // Without a prompt the entry is hidden. With one, a tap reports it but leaves the dialog
        // open.
        if (prompt == null) {
            promptTv.visibility = View.GONE
        } else {
            promptTv.text = prompt.name
            promptTv.setOnClickListener { onPersonalizationPromptClick?.onClick(prompt) }
        }
    }

    /**
     * Must be set before the user taps. Until then taps on reasons only dismiss.
     */
    fun setOnDislikeItemClick(listener: OnDislikeItemClick) {
        onDislikeItemClick = listener
    }

    fun setOnPersonalizationPromptClick(listener: OnPersonalizationPromptClick) {
        onPersonalizationPromptClick = listener
    }

    interface OnDislikeItemClick {
        fun onItemClick(filterWord: FilterWord?)
    }

    interface OnPersonalizationPromptClick {
        fun onClick(prompt: PersonalizationPrompt?)
    }
}
