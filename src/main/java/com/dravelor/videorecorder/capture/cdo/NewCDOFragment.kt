/*
 * Shows a list of quick-reply text templates after a call and hands the chosen or typed message to
 * the device's SMS composer, addressed to the number held in CallNotificationListener.mobileNo.
 * Arguments are read in onCreateView. Then onViewCreated loads saved templates, or three built-in
 * ones, into a TemplateAdapter and wires the input field, the send button and the add-template
 * actions. Tapping a template first requires notification-listener access; without it, a dialog
 * sends the user to system settings while a coroutine waits for access. goNext always finishes the
 * host activity after launching the composer.
 */
package com.dravelor.videorecorder.capture.cdo

import android.app.Activity
import android.app.Dialog
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.provider.Telephony
import android.telephony.SmsManager
import android.text.Html
import android.text.TextWatcher
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.demo.aftercall.receiver.CallNotificationListener
import com.dravelor.videorecorder.capture.R
import com.dravelor.videorecorder.capture.databinding.DialogNotificationPermissionBinding
import com.dravelor.videorecorder.capture.databinding.FragmentAfterCallViewBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.thanel.swipeactionview.MultiSwipeActionView

class NewCDOFragment : Fragment(), SelectionListener {

    /**
     * Lazily inflated on first access, so onCreateView returns the same view tree that every later
     * binding.apply block works on.
     */
    private val binding: FragmentAfterCallViewBinding by lazy { FragmentAfterCallViewBinding.inflate(layoutInflater) }
    /**
     * Replaced in initUI by the stored templates or the defaults. Its size gives the id of a newly
     * added template.
     */
    private var templateList = mutableListOf<QuickReplyTemplate>()
    private var contactNumber: String = ""
    private var contactName: String = ""
    private var contactID: String = ""

    lateinit var adapter: TemplateAdapter
    var b = 0
    private var isRecycleHeightSet = false
    /**
     * Request code that links the settings launch in showNotificationPermissionDialog to the check
     * in onActivityResult.
     */
    private val REQUEST_NOTIFICATION_ACCESS = 1001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the view is returned, so the contact fields are set before onViewCreated
        // wires the callbacks.
        initArguments()
        return binding.root
    }

    private fun initArguments() {
        arguments?.let {
            // Kotlin's toString() on a null result yields the text "null" rather than null, so
            // these fields never hold null.
            contactNumber = it.getString("contactNumber").toString()
            // The number captured by CallNotificationListener replaces the value read from the
            // arguments.
            contactNumber = CallNotificationListener.mobileNo
            contactName = it.getString("contactName").toString()
            contactID = it.getString("contactID").toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must come first: the listeners registered in initClick call adapter, a lateinit
        // property assigned in initUI, and touching it before assignment would throw.
        initUI()
        initClick()
    }

    private fun initClick() {
        binding.apply {

            tvInfo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any non-empty text, even whitespace, fades the send button in. Clearing the
                    // field fades it out and hides it only in the end action, so the button stays
                    // laid out while the animation runs.
                    if (!s.isNullOrEmpty()) {
                        btnSend.beVisible()

                        btnSend.animate().alpha(1f).setDuration(300).start()
                        adapter.updateSendVisibility()
                    } else {
                        btnSend.animate().alpha(0f).setDuration(300).withEndAction { btnSend.beGone() }.start()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            btnSend.setOnClickListener {
                // The button is hidden during the send. The posted runnable restores it, hides the
                // progress bar and clears the field two seconds later.
                btnSend.beGone()
                // Leading and trailing whitespace is trimmed before the text becomes the SMS body.
                goNext(requireActivity(), tvInfo.text.trim().toString())
                Handler(requireActivity().mainLooper).postDelayed({
                    btnSend.beVisible()
                    progressBar.beGone()
                    tvInfo.setText("")
                }, 2000)

            }

            // The keyboard's Done action saves the text as a template instead of sending it.
            // Returning true consumes the action; other actions fall through.
            tvInfo.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addQuickReplyTemplate()
                    true
                } else {
                    false
                }
            }

            imageView2.setOnClickListener {
                // Whitespace-only input counts as empty here and shows a prompt instead of adding
                // a template.
                if (tvInfo.text.trim().isNotEmpty()) {
                    addQuickReplyTemplate()
                } else {
                    Toast.makeText(requireActivity(), "Please enter message...", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun addQuickReplyTemplate() {
        binding.apply {
            val templateMessage = tvInfo.text.toString().trim()
            if (templateMessage.isNotEmpty()) {
                // The id follows the list size: with three entries in templateList, the new
                // template gets id 4.
                val newTemplate = QuickReplyTemplate(templateList.size + 1, templateMessage)
                adapter.addTemplate(newTemplate, rvTemplate)
                Toast.makeText(requireActivity(), "Template Added", Toast.LENGTH_SHORT).show()
                // Shows the list again after deleteTemplate made it invisible when the last entry
                // was removed.
                if (adapter.itemCount != 0) {
                    rvTemplate.beVisible()
                }
                tvInfo.setText("")
                // Hides the keyboard through the field's window token once the template is saved.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(tvInfo.windowToken, 0)
            }
        }
    }

    private fun initUI() {
        binding.apply {
            btnSend.beGone()
            progressBar.beGone()
            // When nothing is stored, the three built-in replies below are shown. They are only
            // held in memory by this method.
            templateList = SharedPreferenceUtils.getInstance(requireActivity()).getTemplates()
            if (templateList.isEmpty()) {
                templateList = mutableListOf(
                    QuickReplyTemplate(1, "Hey, I missed your call. What's up?"),
                    QuickReplyTemplate(2, "Sorry, I'm busy. I'll call you later."),
                    QuickReplyTemplate(3, "Can we talk later? I'm in a meeting.")
                )
            }
            // Adapter setup with onSelected callback
            adapter = TemplateAdapter(
                templateList,
                onDeleteClick = { position -> deleteTemplate(position) },
                listener = this@NewCDOFragment,
                onTemplateClick = { template, textView, multiSwipeView, textSend ->

                    run {
                        // Without notification access, the dialog carries the template text so it
                        // can be sent once access is granted. return@run leaves the lambda before
                        // goNext.
                        if (!isNotificationAccessEnabled()) {
                            showNotificationPermissionDialog(template.message)
                            return@run
                        }
                        // Both branches call goNext. The else branch only adds a toast when the
                        // number is empty or marked private; goNext then opens the composer with
                        // no recipient.
                        if (CallNotificationListener.mobileNo.isNotEmpty() && !CallNotificationListener.mobileNo.contains("Private Number")) {
                            goNext(requireActivity(), template.message)
                        } else {
                            Toast.makeText(requireActivity(), "Number not found", Toast.LENGTH_SHORT).show()
                            goNext(requireActivity(), template.message)
                        }
                    }
                }
            )

            // Tells RecyclerView that changes to its items do not change the size of the list view
            // itself.
            rvTemplate.setHasFixedSize(true)
            rvTemplate.adapter = adapter
        }
    }

    /**
     * On Android 10 (Q) and later this asks RoleManager whether the app holds the SMS role. Older
     * versions compare the default SMS package with this app's package name.
     */
    fun isSetAsDefault(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
            roleManager.isRoleHeld(RoleManager.ROLE_SMS)
        } else {
            Telephony.Sms.getDefaultSmsPackage(context) == context.packageName
        }
    }

    private fun showNotificationPermissionDialog(msg: String) {
        // This local binding shadows the fragment's binding, so tvInfo and the buttons inside this
        // method refer to the dialog layout.
        val binding by lazy { DialogNotificationPermissionBinding.inflate(layoutInflater) }
        val dialog = Dialog(requireActivity())
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.window?.setGravity(Gravity.CENTER)
        val displayMetrics = dialog.context.resources.displayMetrics
        // The dialog takes 92% of the screen width, e.g. a 1080 px screen gives 993.6, which toInt
        // truncates to 993 px.
        val width = (displayMetrics.widthPixels * 0.92).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.apply {
            tvInfo.text = Html.fromHtml(
                "To send quick SMS to the recent caller, we need access to your notifications. <br><br>" +
                        "Please enable the notification access permission for this app so we can retrieve the phone number from incoming calls. <br><br>" +
                        "<b>Rest assured, we do not collect or share any of your personal data. Your privacy is our top priority.</b>"
            )
            btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            btnGrant.setOnClickListener {
                dialog.dismiss()
                // The coroutine starts before the settings screen opens and keeps checking on the
                // IO dispatcher, logging each unsuccessful check. Once the listener is enabled,
                // goNext sends the saved message, which opens the composer and finishes the
                // activity.
                lifecycleScope.launch(Dispatchers.IO) {
                    while (true) {
                        if (isNotificationAccessEnabled()) {
                            break
                        } else {
                            Log.e("TAG", "nextScreen: ")
                        }
                    }
                    goNext(requireActivity(), msg)
                }
                // The result returns to onActivityResult with REQUEST_NOTIFICATION_ACCESS. That
                // handler only shows a toast; sending is left to the coroutine above.
                startActivityForResult(
                    Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),
                    REQUEST_NOTIFICATION_ACCESS
                )
            }
            if (dialog.isShowing.not()) dialog.show()
        }
    }

    internal fun goNext(context: Activity, msg: String) {

        // The recipient is read from CallNotificationListener.mobileNo at call time, not from
        // contactNumber. An empty value, or one containing "Private Number", gives an smsto: URI
        // with no number, leaving the user to pick one.
        if (CallNotificationListener.mobileNo.isNotEmpty() && !CallNotificationListener.mobileNo.contains("Private Number")) {
            val intent = Intent(Intent.ACTION_SENDTO)
            // NEW_TASK with CLEAR_TASK starts the composer in a fresh task. Finishing the calling
            // activity right after removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.data = Uri.parse("smsto:" + CallNotificationListener.mobileNo)
            // The sms_body extra prefills the message text in the composer.
            intent.putExtra("sms_body", msg)
            context.startActivity(intent)
            context.finish()
        } else {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.data = Uri.parse("smsto:")
            intent.putExtra("sms_body", msg)
            context.startActivity(intent)
            context.finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only reports whether access is now enabled; it sends nothing.
        if (requestCode == REQUEST_NOTIFICATION_ACCESS) {
            if (isNotificationAccessEnabled()) {
                Toast.makeText(requireActivity(), "Notification access enabled", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireActivity(), "Notification access is required to proceed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun isNotificationAccessEnabled(): Boolean {
        // This secure setting lists the enabled listener components. A substring match on the
        // package name counts as enabled, and a null setting yields false.
        val enabledListeners = Settings.Secure.getString(requireActivity().contentResolver, "enabled_notification_listeners")
        return enabledListeners?.contains(requireActivity().packageName) == true
    }

    /**
     * Slides the row out and back in showing "Sending Message...", then sends through sendMessage.
     * Three seconds later it restores the original text, the window background and the send label.
     * Each stage checks isAdded before calling requireActivity, which throws once the fragment is
     * detached.
     */
    private fun animateText(
        tvTemplate: TextView, originalText: String, multiSwipeView: MultiSwipeActionView, textSend: TextView, mobileNo: String
    ) {
        multiSwipeView.beGone()
        textSend.beGone()
        tvTemplate.animate().translationX(tvTemplate.width.toFloat()).setDuration(500).withEndAction {
            tvTemplate.text = "Sending Message..."
            tvTemplate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
            tvTemplate.setBackgroundColor(Color.parseColor("#14BC73"))
            tvTemplate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tvTemplate.translationX = -tvTemplate.width.toFloat()
            tvTemplate.animate().translationX(0f).setDuration(300).withEndAction {
                if (isAdded) {
                    sendMessage(requireActivity(), originalText, mobileNo)
                    tvTemplate.postDelayed({
                        tvTemplate.animate().translationX(tvTemplate.width.toFloat()).setDuration(500).withEndAction {
                            if (isAdded) {
                                tvTemplate.text = originalText
                                tvTemplate.setTextColor(ContextCompat.getColor(requireActivity(), R.color.purple_200))
                                // Reads the theme's windowBackground so the row matches the screen
                                // again. The TypedArray is recycled once the drawable is taken.
                                val typedArray = requireActivity().obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
                                val backgroundDrawable = typedArray.getDrawable(0)
                                typedArray.recycle()
                                tvTemplate.background = backgroundDrawable
                                tvTemplate.translationX = -tvTemplate.width.toFloat()
                                tvTemplate.animate().translationX(0f).setDuration(500).withEndAction {
                                    if (isAdded) {
                                        textSend.translationX = textSend.width.toFloat()
                                        textSend.beVisible()
                                        textSend.animate().translationX(0f).setDuration(500).setInterpolator(DecelerateInterpolator()).withEndAction {
                                                multiSwipeView.beVisible()
                                            }.start()
                                    }
                                }.start()
                            }
                        }.start()
                    }, 3000)
                }
            }.start()
        }.start()
    }

    /**
     * When the last template is removed, the list becomes invisible but keeps its space.
     * addQuickReplyTemplate shows it again.
     */
    private fun deleteTemplate(position: Int) {
        adapter.removeTemplate(position)
        if (adapter.itemCount == 0) {
            binding.rvTemplate.beInvisible()
        }
    }

    private fun sendMessage(context: FragmentActivity, message: String, phoneNumber: String) {
        // Sends directly with SmsManager only when SEND_SMS is granted. Otherwise it requests the
        // permission with request code 1, and this message is not sent.
        if (ActivityCompat.checkSelfPermission(
                context, android.Manifest.permission.SEND_SMS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                val smsManager = SmsManager.getDefault()
                // Null sent and delivery intents mean no status callbacks arrive. The success
                // toast only shows that the call did not throw.
                smsManager.sendTextMessage(phoneNumber, null, message, null, null)
                Toast.makeText(context, "Message sent successfully", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(context, "Message sending failed : ${e.message}", Toast.LENGTH_SHORT).show()
            }
        } else {
            ActivityCompat.requestPermissions(
                context, arrayOf(android.Manifest.permission.SEND_SMS), 1
            )
        }
    }

    /**
     * SelectionListener callback: fades the send button out when it is visible and clears the
     * input.
     */
    override fun changeUI() {
        // Fade out the send button if shown, then clear the input
        binding.apply {
            if (btnSend.visibility == View.VISIBLE) {
                btnSend.animate().alpha(0f).setDuration(300).withEndAction { btnSend.beGone() }.start()
            }
            tvInfo.setText("")
        }
    }
}
