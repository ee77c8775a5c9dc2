/*
 * Defines the view contract whose item view receives icon, title and subtitle.
 */
package com.selnelix.libs.adapter

interface MvpView : AdapterContract {

    interface ItemView : AdapterContract.PresenterView {

        fun onResult(icon: Int?, title: String?, subtitle: String?)
    }
}
