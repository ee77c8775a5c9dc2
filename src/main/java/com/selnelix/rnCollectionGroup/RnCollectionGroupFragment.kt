/*
 * A fragment that reads a screen name from its arguments and sets it as componentName. It then
 * hands view creation to LoadingOnRotationFragment and supplies the layout through layoutResId.
 * Build it with newInstance so the name is present in the arguments.
 */
package com.selnelix.rnCollectionGroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selnelix.common.loadingOnRotation.LoadingOnRotationFragment
import de.sky.online.R

class RnCollectionGroupFragment: LoadingOnRotationFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_rnhomepage


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before calling super so the name is in place when the base class builds the
        // view. Missing arguments or a missing name leave componentName unchanged.
        arguments?.let {
            it.getString(ARG_PARAM_SCREEN_NAME)?.let { name -> componentName = name }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM_SCREEN_NAME = "param_screen_name"

        @JvmStatic
        fun newInstance(param1: String?, param2: String?, screenName: String) =
            RnCollectionGroupFragment().apply {
                // Stores the screen name under the same key that onCreateView reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM_SCREEN_NAME, screenName)
                }
            }
    }
}
