package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.norsalix.art.model.HotWord

/** A wrapping row of word chips (hot words or recent queries); a tap reports the word's position. */
class MultipleTextViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlexboxLayout(context, attrs) {

    interface OnMultipleTVItemClickListener {
        fun onMultipleTVItemClick(view: View, position: Int)
    }

    var words: List<HotWord> = emptyList()
    private var itemClickListener: OnMultipleTVItemClickListener? = null

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setOnMultipleTVItemClickListener(listener: OnMultipleTVItemClickListener?) {
        itemClickListener = listener
    }

    /** Rebuilds one chip per word. */
    fun refreshViews() {
        removeAllViews()
        words.forEachIndexed { index, word ->
            val chip = LayoutInflater.from(context).inflate(R.layout.item_search_word, this, false) as TextView
            chip.text = word.word
            chip.setOnClickListener { itemClickListener?.onMultipleTVItemClick(it, index) }
            addView(chip)
        }
    }
}
