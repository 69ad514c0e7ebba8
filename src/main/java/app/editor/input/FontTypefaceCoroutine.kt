/*
 * Gets a local font file path from the TemplateRepository provided by Koin and sets that file as
 * the typeface of the text input.
 */
package app.editor.input

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatEditText
import app.template.di.TemplateRepository
import com.daldario.nichi.editor.text.InputTextFragment
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Font
import org.koin.android.ext.android.getKoin

suspend fun InputTextFragment.applyFontTypeface(font: Font) {
    // requireView throws if the fragment has no view, so call this only while the view exists.
    val editText = requireView().findViewById<AppCompatEditText>(R.id.vTextInput)

    val path = getKoin().get<TemplateRepository>().downloadResource(font)
    editText.typeface = Typeface.createFromFile(path)
}
