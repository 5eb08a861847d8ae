/*
 * Shows a set of contact actions for one phone number. onCreate reads a contact ID and number from
 * the fragment arguments, and uses a number held by CallNotificationListener when the passed
 * number is empty. onViewCreated wires each button to a handler. The chat buttons reject an empty
 * number or the literal "Private Number", then build a URI with a country prefix and send it to
 * one app package, closing the host activity once that app opens. The other buttons pass the host
 * activity and the stored values to CommonUtils.
 */
package com.demo.aftercall.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.demo.aftercall.databinding.FragmentMoreOptionBinding
import com.demo.aftercall.receiver.CallNotificationListener
import com.demo.aftercall.utils.CommonUtils

class MoreOptionFragment : Fragment() {
    lateinit var binding: FragmentMoreOptionBinding
    lateinit var contactId: String
    lateinit var contactNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are read with !!, so a missing "contactID" or "contactNumber" key throws
        // when the fragment is created.
        contactId = requireArguments().getString("contactID")!!
        contactNumber = requireArguments().getString("contactNumber")!!
        // Only an empty string is replaced here, because a null number has already thrown above.
        if (contactNumber.length == 0) {
            contactNumber = CallNotificationListener.mobileNo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentMoreOptionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set only after the view exists, because initClick reads the lateinit
        // binding.
        initClick()
    }

    fun initClick() {


        binding.editContact.setOnClickListener { handleEditContact() }
        binding.messages.setOnClickListener { handleMessages() }
        binding.calendar.setOnClickListener { handleCalendar() }
        binding.sendMail.setOnClickListener { handleSendMail() }
        binding.web.setOnClickListener { handleWeb() }
        binding.btnWhatsapp.setOnClickListener {
            // The check compares the exact string, so any other placeholder text passes through to
            // the chat app.
            if (contactNumber.equals("Private Number") || contactNumber.length <= 0) {
                toasty("No number found")
                return@setOnClickListener
            }
            openWhatsAppChat(contactNumber)
        }

        binding.btnTelegram.setOnClickListener {
            if (contactNumber.equals("Private Number") || contactNumber.length <= 0) {
                toasty("No number found")
                return@setOnClickListener
            }
            openTelegramChat(contactNumber)
        }

        binding.btnSkype.setOnClickListener {
            if (contactNumber.equals("Private Number") || contactNumber.length <= 0) {
                toasty("No number found")
                return@setOnClickListener
            }
            openSkypeChat(contactNumber)
        }
    }

    fun toasty(msg: String) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show()
    }

    fun openSkypeChat(phoneNumber: String) {
        try {
            // Numbers without a country code get the +91 prefix
            val numberWithPrefix =
                if (!phoneNumber.startsWith("+")) "+" + "91" + phoneNumber else phoneNumber
            // For example, "98765" becomes "+9198765" and gives the URI "skype:+9198765?chat".
            val uri = Uri.parse("skype:$numberWithPrefix?chat")
            val launchIntent = Intent(Intent.ACTION_VIEW, uri)
            // With a fixed package, a missing app raises ActivityNotFoundException instead of
            // showing a chooser, and the catch turns that into a toast.
            launchIntent.setPackage("com.skype.raider")
            startActivity(launchIntent)
            // The activity is finished only when startActivity returns without throwing.
            requireActivity().finish()
        } catch (e: ActivityNotFoundException) {
            toasty( "Skype is not installed!")
        }
    }

    fun openTelegramChat(phoneNumber: String) {
        try {
            val numberWithPrefix =
                if (!phoneNumber.startsWith("+")) "+" + "91" + phoneNumber else phoneNumber
            val uri = Uri.parse("tg://resolve?phone=$numberWithPrefix")
            val launchIntent = Intent(Intent.ACTION_VIEW, uri)
            launchIntent.setPackage("org.telegram.messenger")
            startActivity(launchIntent)
            requireActivity().finish()
        } catch (e: ActivityNotFoundException) {
            toasty("Telegram is not installed!")
        }
    }

    fun openWhatsAppChat(phoneNumber: String) {
        try {
            val numberWithPrefix =
                if (!phoneNumber.startsWith("+")) "+" + "91" + phoneNumber else phoneNumber
            val uri = Uri.parse("whatsapp://send?phone=$numberWithPrefix")
            val launchIntent = Intent(Intent.ACTION_VIEW, uri)
            launchIntent.setPackage("com.whatsapp")
            startActivity(launchIntent)
            requireActivity().finish()
        } catch (e: ActivityNotFoundException) {
            toasty("WhatsApp is not installed!")
            Toast.makeText(
                context, "WhatsApp is not installed!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun handleAddContact() {
        CommonUtils.addContact(requireActivity(), contactNumber)
    }

    fun handleEditContact() {
        try {
            // Any exception is caught and shown as a toast, and the fragment stays open.
            CommonUtils.editContact(requireActivity(), contactId, contactNumber)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Failed to edit contact.", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    fun handleMessages() {
        // An empty string goes in as the second argument, next to the number.
        CommonUtils.sendMessage(requireActivity(), "", contactNumber)
    }

    fun handleSendMail() {
        CommonUtils.sendMail(requireActivity())
    }

    fun handleCalendar() {
        CommonUtils.openCalendar(requireActivity())
    }

    fun handleWeb() {
        try {
            // Failures are only logged, and the user sees no message.
            CommonUtils.openBrowser(requireActivity(), contactNumber)
        } catch (e: Exception) {
            Log.e("MoreOptionFragment", "Failed to open browser", e)
        }
    }
}
