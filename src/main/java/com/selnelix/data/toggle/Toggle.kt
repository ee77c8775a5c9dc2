/*
 * Answers one on-or-off question synchronously through isOn.
 */
package com.selnelix.data.toggle

interface Toggle {

    fun isOn() : Boolean

}
