/*
 * Button view built from an inflated layout that holds a text label, four icon slots and a
 * container. Construction inflates the layout, looks up each child, then may swap the label
 * typeface based on the fontType XML attribute. Subclasses can reach the label, the container and
 * the hosting Activity, if there is one.
 */
package com.selnelix.corecomponents.view.widget

import com.selnelix.corecomponents.R

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selnelix.corecomponents.util.FontManager

open class ManhattanButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    protected val buttonText: TextView
    private val topIcon: ImageView
    private val leftIcon: ImageView
    private val rightIcon: ImageView
    private val bottomIcon: ImageView
    protected val buttonContainer: ConstraintLayout

    init {
        // Inflation must come before the lookups below, which search the newly inflated children.
        inflate(context, R.layout.manhattan_button, this)
        buttonText = findViewById(R.id.button_text)
        topIcon = findViewById(R.id.button_top_icon)
        leftIcon = findViewById(R.id.button_left_icon)
        rightIcon = findViewById(R.id.button_right_icon)
        bottomIcon = findViewById(R.id.button_bottom_icon)
        buttonContainer = findViewById(R.id.button_container)
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.ManhattanButton,
            defStyleAttr,
            0
        )
        // Without the attribute, or when FontManager returns null, the label keeps the layout's
        // own typeface.
        typedArray.getString(R.styleable.ManhattanButton_fontType)?.let { fontType ->
            FontManager.getInstance().getTypeface(fontType, context)?.let {
                buttonText.typeface = it
            }
        }
        // Recycled only after every attribute read is done.
        typedArray.recycle()
    }

    protected val contextAsActivity: Activity?
        get() {
            // Unwraps nested ContextWrappers until an Activity appears; a chain that ends
            // elsewhere, such as at an application context, yields null.
            var context: Context = context
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            return context as? Activity
        }

    fun setText(txt: String) {
        buttonText?.setText(txt)
    }
}
