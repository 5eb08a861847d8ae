/*
 * Shows saved reminders in a RecyclerView and reports deletions: setReminderList replaces the
 * adapter's copy wholesale, addNewItem appends one row, and each row's delete button removes its
 * row and then tells the ReminderClick listener set through setOnReminderClick.
 */
package com.demo.aftercall.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.demo.aftercall.R
import com.demo.aftercall.model.Reminder
import com.demo.aftercall.ui.interfaces.ReminderClick
import com.demo.aftercall.utils.CommonUtils
import java.util.Date

/**
 * The saved reminders of the reminder page: colour, title and day and time of each, with a delete
 * button. The adapter keeps its own copy of the list.
 */
class ReminderAdapter(private val context: Context) :
    RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {
    private val reminderList = ArrayList<Reminder>()
    private var reminderClick: ReminderClick? = null

    fun setOnReminderClick(reminderClick: ReminderClick) {
        this.reminderClick = reminderClick
    }

    /**
     * Copies the items, so later changes to the caller's list do not show until this runs again.
     */
    fun setReminderList(reminders: ArrayList<Reminder>) {
        reminderList.clear()
        reminderList.addAll(reminders)
        notifyDataSetChanged()
    }

    fun addNewItem(reminder: Reminder) {
        reminderList.add(reminder)
        // The new row is the last index, e.g. position 3 when the list grows to four.
        notifyItemInserted(reminderList.size - 1)
    }

    override fun getItemCount() = reminderList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReminderViewHolder(
        LayoutInflater.from(context).inflate(R.layout.list_item_reminder, parent, false)
    )

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        val reminder = reminderList[position]
        holder.color.setBackgroundColor(reminder.color)
        holder.title.text = reminder.title
        // getPrettyDate's day text, then ", ", then convertDateFormat's text for the same epoch-ms
        // value.
        holder.time.text = CommonUtils.getPrettyDate(context, reminder.time) + ", " +
                CommonUtils.convertDateFormat(Date(reminder.time))
    }

    inner class ReminderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val color: View = view.findViewById(R.id.reminderItemColor)!!
        val title: TextView = view.findViewById(R.id.reminderItemTitle)!!
        val time: TextView = view.findViewById(R.id.reminderItemTime)!!

        init {
            // The row leaves the list first, so the callback sees the remaining count.
            view.findViewById<View>(R.id.reminderItemDelete)!!.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or laid out, so a
                // quick second tap does nothing.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val reminder = reminderList.removeAt(position)
                    notifyItemRemoved(position)
                    // With no listener set, the row still disappears but no one is told.
                    reminderClick?.onDelete(reminder)
                }
            }
        }
    }
}
