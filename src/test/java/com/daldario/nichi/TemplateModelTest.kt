/*
 * Parses a page of user templates from JSON with Gson and checks the next-page token and an
 * element's colour, read and written back.
 */
package com.daldario.nichi

import com.daldario.nichi.template.model.RespUserTemplates
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TemplateModelTest {
    @Test
    fun userTemplatePageReadsElementsAndRgbaColours() {
        val json = """{"context":{"next":"p2"},"data":[{"id":7,"backgroundId":3,"coverUrl":"c.png","locked":false,
            "elements":[{"id":"e1","resourceId":null,"type":"text","width":100,"height":50,"centerX":5000,
            "centerY":5000,"rotationAngle":0,"foreground":"#FF000080"}]}]}"""
        // A plain Gson instance, so any colour conversion belongs to the model class itself.
        val page = Gson().fromJson(json, RespUserTemplates::class.java)
        assertEquals("p2", page.context.next)
        val element = page.data.single().elements.single()
        // The JSON colour is #RRGGBBAA and the field an ARGB int: "#FF000080" is red FF, green 00,
        // blue 00 with alpha 80, so 0x80FF0000.
        assertEquals(0x80FF0000.toInt(), element.foreground)
        element.foreground = 0xFF00FF00.toInt()
        // Written back the other way: ARGB 0xFF00FF00 (alpha FF, green FF) gives "#00FF00FF".
        assertEquals("#00FF00FF", element.foregroundString)
    }
}
