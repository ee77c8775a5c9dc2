/*
 * An empty RelativeLayout subclass whose @JvmOverloads constructor gives the one-, two- and
 * three-argument forms that layout inflation and code call.
 */
package sky.wrapper.tv.splashScreen

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SplashScreen @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
