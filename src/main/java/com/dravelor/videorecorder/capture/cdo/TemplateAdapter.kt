/*
 * Shows quick-reply templates in a RecyclerView in which tapping a row's text selects it and
 * slides in its send button, while a delete button removes the row. The selection is a single
 * index in selectedPosition; clicks change it and notifyDataSetChanged redraws every row, and
 * removals shift it so it stays with its row. Send and delete are handed to the caller's
 * callbacks, whereas addTemplate and removeTemplate also rewrite the whole list into
 * SharedPreferenceUtils. The list passed in is changed in place, and a send blocks selection
 * changes for five seconds through isSending.
 */
package com.dravelor.videorecorder.capture.cdo

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dravelor.videorecorder.capture.ApplicationClass
import com.dravelor.videorecorder.capture.R
import me.thanel.swipeactionview.MultiSwipeActionView
import me.thanel.swipeactionview.SwipeActionView
import me.thanel.swipeactionview.SwipeGestureListener

class TemplateAdapter(
    private val templateList: MutableList<QuickReplyTemplate>,
    private val onDeleteClick: (Int) -> Unit,
    private val listener: SelectionListener,
    private val onTemplateClick: (QuickReplyTemplate, TextView, MultiSwipeActionView, TextView) -> Unit
) : RecyclerView.Adapter<TemplateAdapter.ViewHolder>() {

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition = -1
    /**
     * While true, tapping another row's text leaves the selection where it is.
     */
    private var isSending = false

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout = view.findViewById(R.id.root)
        val tvTemplate: TextView = view.findViewById(R.id.tvTemplate)
        val swipeView: SwipeActionView = view.findViewById(R.id.swipe_view)
        val multiSwipeView: MultiSwipeActionView = view.findViewById(R.id.multi_swipe_view)
        val llUpper: LinearLayout = view.findViewById(R.id.llUpper)
        val btnDelete: TextView = view.findViewById(R.id.btnDelete)
        val btnSend: TextView = view.findViewById(R.id.btnSend)

        init {
            btnDelete.setOnClickListener {
                onDeleteClick(bindingAdapterPosition)
                // Passes 10 instead of the default 500 that resetSwipe would otherwise hand to
                // animateToOriginalPosition.
                resetSwipe(10)
            }

            btnSend.setOnClickListener {
                isSending = true
                onTemplateClick(templateList[bindingAdapterPosition], tvTemplate, multiSwipeView, btnSend)
                // Handler() binds to the looper of the calling thread, the main thread for a click
                // listener; the flag clears after 5000 ms whether or not the caller's send has
                // finished.
                Handler().postDelayed({ isSending = false }, 5000)
            }



            swipeView.setSwipeGestureListener(object : SwipeGestureListener {
                override fun onSwipedLeft(swipeActionView: SwipeActionView): Boolean {
                    return false
                }

                override fun onSwipedRight(swipeActionView: SwipeActionView): Boolean {
                    return false
                }
            })
        }
        private fun resetSwipe(delay: Long = 500) {
            swipeView.animateToOriginalPosition(delay)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_template, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTemplate.isSelected = true
        holder.tvTemplate.text = templateList[position].message

        if (selectedPosition == holder.bindingAdapterPosition) {
            // Runs on every bind of the selected row, so each notifyDataSetChanged calls changeUI
            // again.
            listener.changeUI()
            holder.tvTemplate.isActivated = true
            holder.btnSend.beVisible()

            val sendBtn = holder.btnSend
            // Starting one button width to the right makes the 100 ms animation slide it in; a
            // button that has never been laid out has width 0 and simply appears.
            sendBtn.translationX = sendBtn.width.toFloat()
            sendBtn.beVisible()
            sendBtn.animate()
                .translationX(0f)
                .setDuration(100)
                .setInterpolator(DecelerateInterpolator())
                .start()

        } else {
            holder.tvTemplate.isActivated = false
            holder.btnSend.beGone()
        }

        // Only the first row bound while the flag is unset gets this hint: the flag is cleared
        // before the animation starts, and llUpper moves 200 px left and back over 500 ms each
        // way.
        if (SharedPreferenceUtils.getInstance(ApplicationClass.instance.applicationContext)
                .getBoolean("isFirstTimeCDOOpen", true)) {
            SharedPreferenceUtils.getInstance(ApplicationClass.instance.applicationContext)
                .putBoolean("isFirstTimeCDOOpen",false)
           holder.llUpper.animate()
                .translationX(-200f)
                .setDuration(500)
                .withEndAction {
                    holder.llUpper.animate()
                        .translationX(0f)
                        .setDuration(500)
                        .start()
                }
                .start()
        }


        holder.tvTemplate.setOnClickListener {
            // Tapping the already selected row does nothing; any other tap rebinds every row so
            // the old row hides its button and the new one shows it.
            if (selectedPosition == holder.bindingAdapterPosition) return@setOnClickListener
            if (!isSending){
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int = templateList.size

    /**
     * Clearing the selection makes every row hide its send button on the next bind.
     */
    fun updateSendVisibility() {
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun addTemplate(newTemplate: QuickReplyTemplate, rvTemplate: RecyclerView) {
        templateList.add(newTemplate)
        notifyItemInserted(templateList.size - 1)

        SharedPreferenceUtils.getInstance(ApplicationClass.instance.applicationContext).saveTemplates(templateList)

        // Posting lets the RecyclerView process the insert before scrolling to the new last row.
        rvTemplate.post {
            rvTemplate.smoothScrollToPosition(templateList.size - 1)
        }
    }

    fun removeTemplate(position: Int) {
        if (position >= 0 && position < templateList.size) {
            templateList.removeAt(position)
            // The selection follows its row: it moves up with the rows below, or ends with its own.
            if (selectedPosition == position) selectedPosition = -1 else if (selectedPosition > position) selectedPosition--
            notifyItemRemoved(position)
            // The whole list is rewritten after each removal; a position out of range, such as the
            // -1 RecyclerView reports for a row already being removed, is ignored and nothing is
            // saved.
            SharedPreferenceUtils.getInstance(ApplicationClass.instance.applicationContext).saveTemplates(templateList)
        }
    }
}
