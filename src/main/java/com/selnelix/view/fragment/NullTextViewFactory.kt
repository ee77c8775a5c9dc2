/*
 * TextViewFactory that never creates a view and returns null for any parent.
 */
package com.selnelix.view.fragment

import android.view.ViewGroup
import android.widget.TextView

class NullTextViewFactory : TextViewFactory {

    override fun createTextView(parent: ViewGroup): TextView? = null
}
