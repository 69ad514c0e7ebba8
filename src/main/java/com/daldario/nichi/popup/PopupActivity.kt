/*
 * Shows a popup as a bottom-sheet dialog from an otherwise bare activity. The popup is read lazily
 * from the intent's content parameter, then Base64-decoded and parsed into PopupData; any failure
 * yields null, and onCreate then shows an error toast and finishes. Otherwise onCreate fills the
 * text and adds one button per popup button. It then attaches show and dismiss listeners and shows
 * the dialog, with transitions turned off on open and finish.
 */
package com.daldario.nichi.popup

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.dp
import app.popup.HyperlinkClickListener
import app.popup.PopupButtonClickListener
import app.popup.PopupDataTypeToken
import app.popup.PopupDismissListener
import app.popup.PopupShowListener
import app.popup.model.PopupData
import app.popup.model.PopupEvent
import app.tracking.CrumbTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.daldario.nichi.core.gson.AsStringFactory
import com.daldario.nichi.mainland.R
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class PopupActivity: AppCompatActivity() {
    private val inflater by lazy { LayoutInflater.from(this) }

    private val gson = GsonBuilder().registerTypeAdapterFactory(AsStringFactory(PopupData::class.java)).create()

    /**
     * Stays null until onCreate builds the dialog, and is never set when the popup fails to parse.
     */
    @JvmField
    var dialog: Dialog? = null

    // the popup arrives as URL-safe Base64 JSON in the "content" query parameter
    private val currentPopup by lazy {
        intent.data?.getQueryParameter("content")?.let {
            try {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // turns into null.
                String(Base64.decode(it, Base64.URL_SAFE), Charsets.UTF_8).also { json -> Timber.d(json) }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }?.let {
            try {
                // PopupDataTypeToken supplies the target Type. Each catch turns a parse failure
                // into null, which sends onCreate down its error path.
                gson.fromJson<PopupData>(it, PopupDataTypeToken().type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } catch (e: JsonParseException) {
                e.printStackTrace()
                null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0,0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0,0)
        super.onCreate(savedInstanceState)
        val popup = currentPopup
        if (popup != null) {
            val v = inflater.inflate(R.layout.bottom_sheet_dialog_popup, null,false)
            val contentContainerView = v.findViewById<ViewGroup>(R.id.vButtonContainer)
            val textView = v.findViewById<HyperlinkTextView>(R.id.vContent)
            val elements = popup.contentElements
            if (elements != null) {
                // Structured elements take priority over plain content. Their links are not made
                // clickable; the whole view gets a click listener from uri instead.
                textView.setSpannedText(elements, false)
            } else {
                textView.text = popup.content
            }
            popup.uri?.let { uri ->
                textView.setOnClickListener(HyperlinkClickListener(uri, this, textView, popup))
            }
            val buttons = popup.buttons
            if (buttons != null && buttons.isNotEmpty()) {
                buttons.forEachIndexed { i, it ->
                    val isLast = (i == buttons.size - 1)
                    val button = HyperlinkTextView(this)
                    button.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Every button first gets 8 dp of padding on all sides. Each button except the
                    // last then has it replaced by 5 dp right padding and zero on the other sides.
                    val p = this.dp(8f).toInt()
                    button.setPadding(p, p, p, p)
                    // A non-empty confirm value gets the confirm background and white text.
                    // setSpannedText then uses white as the fallback foreground.
                    if (it.confirm?.isNotEmpty() == true) {
                        button.setBackgroundResource(R.mipmap.btn_confirm_bg)
                        button.setTextColor(Color.WHITE)
                    }
                    button.setSpannedText(listOf(it), false)
                    button.setOnClickListener(PopupButtonClickListener(this, it))
                    if (!isLast)
                        button.setPadding(0, 0, this.dp(5f).toInt(), 0)
                    contentContainerView.addView(button)
                }
            } else {
                // With no buttons, the container is hidden so it takes no space.
                contentContainerView.visibility = View.GONE
            }
            dialog = BottomSheetDialog(this)
            dialog?.setContentView(v)
            dialog?.setOnShowListener(PopupShowListener(this, v, popup))
            dialog?.setOnDismissListener(PopupDismissListener(this, v, popup))
            // a popup with buttons has to be answered through one of them
            if (!popup.buttons.isNullOrEmpty()) {
                dialog?.setCancelable(false)
            }
            dialog?.show()
        } else {
            Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Posts to CrumbTracker only when both the name and the payload are present.
     */
    fun PopupEvent.share() {
        val name = eventName
        val body = payload
        if (name != null && body != null) {
            CrumbTracker.INSTANCE.postEventJson(name, body)
        }
    }
}
