package com.ixvonix.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.board.free.number.match.puzzle.game.emoji.match.R
import com.bumptech.glide.Glide

/**
 * The task grid of a designer module: the designer's works, then a full-width footer with the
 * designer (picture, name, text, and a follow button when there is a social link).
 */
class DesignerDetailAdapter(
    context: Context,
    private val imageUrl: String?,
    private val name: String?,
    private val info: String?,
    private val url: String?,
    val isVip: Boolean
) : PaintingTaskListAdapter(context = context, columnCount = 2) {

    /** The works, then the designer row. */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int =
        if (position == itemCount - 1) FOOTER_VIEW_TYPE else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != FOOTER_VIEW_TYPE) return super.onCreateViewHolder(parent, viewType)
        return DesignerHolder(LayoutInflater.from(context).inflate(R.layout.layout_module_designer_footer, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DesignerHolder) return super.onBindViewHolder(holder, position)
        holder.name.text = name
        holder.info.text = info
        if (DeviceUtils.isValid(context)) Glide.with(context).load(imageUrl).fallback(R.drawable.img_account).into(holder.image)
        holder.follow.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        (context as? android.app.Activity)?.let { holder.follow.setOnClickListener(UrlClickListener(1, it, url)) }
    }

    class DesignerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.iv_designer_image)
        val name: AppCompatTextView = itemView.findViewById(R.id.tv_designer_name)
        val info: AppCompatTextView = itemView.findViewById(R.id.tv_designer_info)
        val follow: View = itemView.findViewById(R.id.cl_follow_button)
    }

    companion object {
        /** The designer row's type (apart from the base adapter's row types). */
        const val FOOTER_VIEW_TYPE = 909
    }
}
