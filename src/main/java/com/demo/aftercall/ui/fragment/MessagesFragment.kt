/*
 * Presents a free-text message box and three canned reply rows, and passes the chosen text to
 * CommonUtils.sendMessage for the number stored in the arguments under "contactNumber". At most
 * one reply row is selected at a time, and currentlySelectedView holds it. Selecting a row hides
 * the keyboard, takes focus away from the text box and hides the box's send button. Focusing the
 * text box deselects any row. Sending a row's text resets the selection and empties the text box.
 */
package com.demo.aftercall.ui.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.demo.aftercall.PreferencesManager
import com.demo.aftercall.R
import com.demo.aftercall.databinding.FragmentMessagesBinding
import com.demo.aftercall.databinding.MessageOptionItemBinding
import com.demo.aftercall.utils.CommonUtils

class MessagesFragment : Fragment() {
    private lateinit var binding: FragmentMessagesBinding
    /**
     * Binding of the reply row whose checked icon and send icon are showing, or null when no row
     * is selected.
     */
    private var currentlySelectedView: MessageOptionItemBinding? = null
    /**
     * Yields an empty string when the arguments or the key are missing. Being lazy, it reads the
     * arguments only on first use.
     */
    private val recipientPhoneNumber: String by lazy { arguments?.getString("contactNumber").orEmpty() }
    val preferencesManager by lazy {
        PreferencesManager(requireActivity())
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    
    fun initView() {
        // Gaining focus deselects the current row and brings the text send button back if the box
        // already has text. Nothing happens when no row is selected.
        binding.messageText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                currentlySelectedView?.let {
                    it.selectIcon.setImageResource(R.drawable.ic_unchecked_24)
                    it.sendIcon.visibility = View.GONE
                    binding.sendMessage.visibility = if (!binding.messageText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
                    currentlySelectedView = null
                }
        }
        
        binding.messageText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            
            }
        
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
             
            }
        
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including the clear() in clearSelectedView, which hides
                // the button again once the box is empty.
                binding.sendMessage.visibility = if (!s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })
        
        binding.sendMessage.setOnClickListener {
            Toast.makeText(requireActivity(), binding.messageText.text , Toast.LENGTH_SHORT).show()
            CommonUtils.sendMessage(requireActivity(), binding.messageText.text.toString(), recipientPhoneNumber)
        }
        
        setupOption(binding.notTalkLayout, getString(R.string.can_not_talk_right_now))
        setupOption(binding.callLaterLayout, getString(R.string.can_call_you_later))
        setupOption(binding.onWayLayout, getString(R.string.i_am_on_my_way))
    }
    
    /**
     * Reads the theme colour on each call. The shared send button is retinted each time an option
     * is set up.
     */
    fun setThemeColor(optionView: MessageOptionItemBinding) {
        optionView.selectIcon.imageTintList = ColorStateList.valueOf(preferencesManager.getThemeColor(requireActivity()))
        optionView.sendIcon.imageTintList = ColorStateList.valueOf(preferencesManager.getThemeColor(requireActivity()))
        binding.sendMessage.imageTintList = ColorStateList.valueOf(preferencesManager.getThemeColor(requireActivity()))
    }
    
    fun setupOption(optionView: MessageOptionItemBinding, optionText: String) {
        setThemeColor(optionView)
        optionView.optionText.text = optionText
        
        // Focus is cleared before the selection changes, so the focus listener does not undo the
        // new selection.
        optionView.root.setOnClickListener {
            hideSoftInput(binding.messageText)
            binding.messageText.clearFocus()
            binding.sendMessage.visibility = View.GONE
            
            // Tapping the selected row again deselects it. Tapping another row moves the check
            // mark and the send icon from the old row to this one.
            when (currentlySelectedView) {
                optionView -> {
                    optionView.selectIcon.setImageResource(R.drawable.ic_unchecked_24)
                    optionView.sendIcon.visibility = View.GONE
                    currentlySelectedView = null
                }
                else -> {
                    currentlySelectedView?.let {
                        it.selectIcon.setImageResource(R.drawable.ic_unchecked_24)
                        it.sendIcon.visibility = View.GONE
                    }
                    optionView.selectIcon.setImageResource(R.drawable.ic_checked_24)
                    optionView.sendIcon.visibility = View.VISIBLE
                    currentlySelectedView = optionView
                }
            }
        }
        
        // After sending, the selection and the typed text are reset through clearSelectedView.
        optionView.sendIcon.setOnClickListener {
            Toast.makeText(requireActivity(), optionView.optionText.text , Toast.LENGTH_SHORT).show()
            CommonUtils.sendMessage(requireActivity(), optionView.optionText.text.toString(), recipientPhoneNumber)
            clearSelectedView()
        }
    }
    
    /**
     * Returns the screen to its starting state: no row checked, keyboard hidden, focus cleared and
     * the text box empty.
     */
    fun clearSelectedView() {
        currentlySelectedView?.let {
            it.selectIcon.setImageResource(R.drawable.ic_unchecked_24)
            it.sendIcon.visibility = View.GONE
        }
        currentlySelectedView = null
        hideSoftInput(binding.messageText)
        binding.messageText.clearFocus()
        binding.messageText.text.clear()
    }
    
    fun hideSoftInput(view: View) {
        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the given view's window token. Flag 0 places no condition on how the keyboard was
        // shown.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
