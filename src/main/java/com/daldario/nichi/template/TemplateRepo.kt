/*
 * Declares the one exception this repository contract exposes, for preset templates that are
 * missing.
 */
package com.daldario.nichi.template

interface TemplateRepo {
    object PresetTemplatesNotFoundException : Exception()
}
