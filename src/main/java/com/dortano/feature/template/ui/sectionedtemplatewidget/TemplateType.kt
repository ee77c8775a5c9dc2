/*
 * Defines a closed set of two template kinds as enum constants.
 */
package com.dortano.feature.template.ui.sectionedtemplatewidget

enum class TemplateType {
    Immersive,
    None,
}
