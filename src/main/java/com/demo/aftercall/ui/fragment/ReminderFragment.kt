/*
 * Shows the reminders stored for one contact number, lets the user create a new one with a title,
 * time and color, and schedules or cancels a broadcast alarm for each. onCreateView inflates the
 * layout and gets the DAO. onViewCreated then loads colors, reads the contact's reminders, builds
 * both adapters and wires the buttons, in that order because each step reads state the one before
 * it set. Saving inserts the row, adds it to the list and adapter, then sets an exact alarm whose
 * request code is the database id. Deleting goes through the adapter's callback, which removes the
 * row and cancels the alarm built from that same id.
 */
package com.demo.aftercall.ui.fragment

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.demo.aftercall.PreferencesManager
import com.demo.aftercall.R
import com.demo.aftercall.database.ReminderDao
import com.demo.aftercall.database.ReminderDatabase
import com.demo.aftercall.databinding.FragmentReminderBinding
import com.demo.aftercall.databinding.ListItemReminderColorBinding
import com.demo.aftercall.model.Reminder
import com.demo.aftercall.receiver.ReminderReceiver
import com.demo.aftercall.ui.adapter.ReminderAdapter
import com.demo.aftercall.ui.interfaces.ReminderClick
import java.util.ArrayList
import java.util.Calendar

class ReminderFragment : Fragment() {
    lateinit var binding: FragmentReminderBinding
    lateinit var reminderDao: ReminderDao
    private lateinit var reminderList: ArrayList<Reminder>
    private lateinit var reminderAdapter: ReminderAdapter
    private lateinit var reminderColorAdapter: ReminderColorAdapter
    /**
     * Index into reminderColors for the color the new reminder will get; reset to 0 each time the
     * creation layout opens.
     */
    private var selectedColorIndex: Int = 0
    /**
     * Read once from the fragment arguments; when the argument is missing it becomes an empty
     * string, and no reminders are loaded.
     */
    private val contactNumber: String by lazy { arguments?.getString("contactNumber").orEmpty() }
    lateinit var reminderColors: IntArray
    /**
     * Created with the fragment, so the picker's default time is based on the moment the fragment
     * was constructed.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Epoch milliseconds chosen in the time picker; 0 means the picker has not reported a change,
     * and createAndSaveReminder then falls back to the picker's own date.
     */
    var selectTime = 0L
    /**
     * Lazy because requireActivity only works once the fragment is attached.
     */
    private val preferencesManager by lazy { PreferencesManager(requireActivity()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReminderBinding.inflate(inflater, container, false)
        // Set here because setupDatabaseAndReminders, called later from onViewCreated, queries it.
        reminderDao = ReminderDatabase.getInstance(requireActivity()).reminderDao()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors are loaded first because the color adapter's item count and bind both read
        // reminderColors, and reminderList must exist before setupReminderListView hands it to the
        // adapter.
        initializeColors()
        setupDatabaseAndReminders()
        initializeAdapters()
        initView()
        setThemeColor()
    }

    private fun setThemeColor() {
        binding.createReminder.backgroundTintList =
            ColorStateList.valueOf(
                preferencesManager.getThemeColor(requireActivity())
            )

        binding.saveReminder.backgroundTintList =
            ColorStateList.valueOf(
                preferencesManager.getThemeColor(requireActivity())
            )
    }

    private fun initializeColors() {
        // Each entry is read as a color with 0 as the fallback, and the TypedArray is recycled
        // once the values are copied out.
        val colorsArray = resources.obtainTypedArray(R.array.reminder_colors)
        reminderColors = IntArray(colorsArray.length()) { i ->
            colorsArray.getColor(i, 0)
        }
        colorsArray.recycle()
    }

    private fun setupDatabaseAndReminders() {
        // With an empty contact number no query is made and the list starts empty, so the empty
        // view shows.
        reminderList =
            if (contactNumber.isNotEmpty()) {
                reminderDao.getReminderList(contactNumber) as ArrayList<Reminder>
            } else {
                ArrayList()
            }
    }

    private fun initializeAdapters() {
        reminderAdapter = ReminderAdapter(requireActivity())
        reminderAdapter.setOnReminderClick(object : ReminderClick {
            override fun onDelete(reminder: Reminder) {
                reminderDao.deleteReminderById(reminder.id)
                // The create button reappears, and the empty view is shown once the adapter
                // reports no items left.
                updateUIAfterDeletion(reminderAdapter.itemCount)
                // Cancels the alarm after the row is gone; the alarm is found by the reminder id.
                cancelReminder(reminder)
            }
        })

        reminderColorAdapter = ReminderColorAdapter()
    }

    private fun updateUIAfterDeletion(itemCount: Int) {
        binding.createReminder.isVisible = true
        binding.emptyView.isVisible = itemCount <= 0
    }

    private fun initView() {
        setupReminderListView()
        setupColorListView()
        setupCreateReminderButton()
        setupCancelReminderButton()
        setupSaveReminderButton()
        setupTimePicker()
    }

    private fun setupReminderListView() {
        binding.reminderListView.layoutManager = LinearLayoutManager(requireContext())
        binding.reminderListView.adapter = reminderAdapter
        reminderAdapter.setReminderList(reminderList)
        binding.emptyView.isVisible = reminderList.isEmpty()
    }

    private fun setupColorListView() {
        binding.reminderColorListView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.reminderColorListView.adapter = reminderColorAdapter
    }

    private fun setupCreateReminderButton() {
        binding.createReminder.setOnClickListener {
            showReminderCreationLayout()
        }
    }

    private fun showReminderCreationLayout() {
        binding.setReminderLayout.isVisible = true
        binding.emptyView.isVisible = false
        binding.createReminder.isVisible = false
        binding.reminderListView.isVisible = false
        // Each new reminder starts on the first color; the full refresh moves the highlight back
        // to position 0.
        selectedColorIndex = 0
        reminderColorAdapter.notifyDataSetChanged()
    }

    private fun setupCancelReminderButton() {
        binding.cancelReminder.setOnClickListener {
            hideReminderCreationLayout()
            resetUIAfterCancel()
            // Hides the soft keyboard that the title field may have opened.
            ViewCompat.getWindowInsetsController(binding.reminderTitle)?.hide(WindowInsetsCompat.Type.ime())
        }
    }

    private fun hideReminderCreationLayout() {
        binding.setReminderLayout.isVisible = false
    }

    private fun resetUIAfterCancel() {
        binding.createReminder.isVisible = true
        if (reminderList.isNotEmpty()) {
            binding.reminderListView.isVisible = true
            binding.emptyView.isVisible = false
        } else {
            binding.reminderListView.isVisible = false
            binding.emptyView.isVisible = true
        }
    }

    private fun setupSaveReminderButton() {
        binding.saveReminder.setOnClickListener {
            saveReminder()
        }
    }

    private fun saveReminder() {
        val title = binding.reminderTitle.text.toString()
        // An empty title shows a toast and nothing is saved.
        if (title.isNotEmpty()) {
            // A reminder with the same title and time counts as a duplicate
            if (reminderList.any { it.title == title && it.time == selectTime }) {
                Toast.makeText(requireActivity(), "Reminder already exists", Toast.LENGTH_SHORT).show()
            } else {
                createAndSaveReminder(title)
            }
        } else {
            Toast.makeText(requireActivity(), "Please add reminder title", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun createAndSaveReminder(title: String) {
        Log.e("selectTime------->", selectTime.toString())
        Log.e("selectTime------->1", binding.timePicker.date.toString())
        // If the user never moved the picker, its date is used, which setupTimePicker set to five
        // minutes after the calendar's time.
        selectTime = if (selectTime == 0L) {
            binding.timePicker.date
        } else selectTime

        val reminder = Reminder()
        reminder.title = title
        reminder.time = selectTime
        // selectedColorIndex is an index into reminderColors, kept in step by the color adapter's
        // clicks.
        reminder.color = reminderColors[selectedColorIndex]
        reminder.mobileNumber = contactNumber

        // The row id returned by the DAO, converted to Int, becomes the reminder id and later the
        // alarm request code.
        reminder.id = reminderDao.insert(reminder).toInt()

        reminderAdapter.addNewItem(reminder)
        reminderList.add(reminder)

        hideReminderCreationLayout()
        binding.createReminder.isVisible = true
        binding.reminderListView.isVisible = true

        // Called before the title field is cleared because setReminder reads the title text into
        // the alarm intent.
        setReminder(reminder.id)

        binding.reminderTitle.text.clear()
        ViewCompat.getWindowInsetsController(binding.reminderTitle)?.hide(WindowInsetsCompat.Type.ime())
    }

    private fun setupTimePicker() {
        binding.timePicker.setOnDateChangeListener { date ->
            selectTime = date
        }
        // Example: a fragment created at 10:00:30 gives a default picker time of 10:05:30, which
        // setReminder rounds down to 10:05:00.
        calendar.add(Calendar.MINUTE, 5)
        binding.timePicker.date = calendar.timeInMillis
    }

    inner class ReminderColorAdapter :
        RecyclerView.Adapter<ReminderColorAdapter.ReminderColorViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderColorViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ListItemReminderColorBinding.inflate(inflater, parent, false)
            return ReminderColorViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ReminderColorViewHolder, position: Int) {
            holder.binding.frameColorItem.imageTintList =
                ColorStateList.valueOf(reminderColors[position])
            // The highlight is shown only on the item whose position equals selectedColorIndex.
            holder.binding.frameSelectedBack.isVisible = position == selectedColorIndex
        }

        /**
         * One item per color in the reminder_colors array.
         */
        override fun getItemCount() = reminderColors.size

        inner class ReminderColorViewHolder(val binding: ListItemReminderColorBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.frameMain.setOnClickListener {
                    val previousSelected = selectedColorIndex
                    // Only the old and new positions are rebound, so the highlight moves without
                    // redrawing the whole row.
                    selectedColorIndex = adapterPosition
                    this@ReminderColorAdapter.notifyItemChanged(previousSelected)
                    this@ReminderColorAdapter.notifyItemChanged(selectedColorIndex)
                }
            }
        }
    }

    /**
     * Schedules the alarm for the time held in selectTime.
     */
    private fun setReminder(reminderId: Int) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = selectTime
        // Zeroing seconds and milliseconds makes the alarm fire at the start of the chosen minute,
        // e.g. 10:05:37.250 becomes 10:05:00.000.
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)


        val intent = Intent(requireContext(), ReminderReceiver::class.java)
        intent.putExtra("extra_reminder_name", binding.reminderTitle.text.toString())
        intent.putExtra("extra_reminder_id", reminderId)
        // Using the reminder id as request code gives each reminder its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras if one with that id already exists, and
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getBroadcast(
            requireContext(),
            reminderId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )


        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Without the exact-alarm permission the user is sent to settings instead of scheduling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            requestExactAlarmPermission()
        } else {
            // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                cal.timeInMillis,
                pendingIntent
            )
        }
    }

    private fun requestExactAlarmPermission() {
        // The exact-alarm permission only exists from Android 12, so on older versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager =
                requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                // The package URI opens the settings page for this app rather than a general list.
                intent.data = Uri.parse("package:${requireActivity().packageName}")
                startActivity(intent)
            }
        }
    }

    private fun cancelReminder(reminder: Reminder) {
        val intent = Intent(requireContext(), ReminderReceiver::class.java)
        intent.putExtra("extra_reminder_name", binding.reminderTitle.text.toString())
        intent.putExtra("extra_reminder_id", reminder.id)

        // Rebuilds the PendingIntent that setReminder created: matching uses the request code and
        // the intent's component, not its extras, so the title extra here need not match the one
        // used when scheduling.
        val pendingIntent = PendingIntent.getBroadcast(
            requireContext(),
            reminder.id,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Removes any alarm scheduled with this PendingIntent; if none was set, nothing fires
        // later.
        alarmManager.cancel(pendingIntent)
    }
}
