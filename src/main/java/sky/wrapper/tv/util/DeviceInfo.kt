/*
 * Holds an optional model string and routes equality, hashing, text formatting and copying through
 * integer-coded dispatchers. Each dispatcher reduces its code modulo a divisor built from
 * DispatchKeys.value(). The public overrides and dispatchPublic call the private dispatch with
 * fixed codes, and the companion's dispatchCopy does the same for copying. Prefix and suffix text
 * in the string form are produced at runtime by unmasking calls.
 */
package sky.wrapper.tv.util

import ij.StringDecoder
import ij.BitMaskSourceC
import ij.ConstantSourceBeta
import ij.DispatchKeys
import ij.ConstantSourceZeta
import ij.BitMaskSourceE
import ij.StringUnmasker

data class DeviceInfo(val model: String?) {

    // Selects the operation by the remainder of the code.
    private fun dispatch(op: Int, vararg args: Any?): Any? {
        // The divisor depends on DispatchKeys.value(), so the case a given code reaches is decided
        // at runtime. Kotlin's % keeps the sign of op.
        val divisor = 0xde86398d.toInt() xor DispatchKeys.value()
        return when (op % divisor) {
            3 -> this.model
            1 -> model
            2 -> DeviceInfo(args[0] as String?)
            // A null model hashes to 0 through Kotlin's nullable hashCode.
            3699 -> model.hashCode()
            // Two values are equal when they are the same instance, or when the other is a
            // DeviceInfo whose model compares equal, including when both models are null.
            1280 -> this === args[0] || args[0] is DeviceInfo && model == (args[0] as DeviceInfo).model
            6928 -> {
                // The text around the model is decoded at runtime from masked keys.
                val prefixKeyA = ((0x4d9d3286 or 0x6f6c5333) and (1302147718.inv() or 1869370163.inv())) xor 0xdd0ebdbf.toInt()
                val maskSource = BitMaskSourceC.value()
                val maskConstant = 0x20b11c6b xor 0xd7166cbc.toInt()
                val prefixKeyB = (maskConstant.inv() and maskSource) or (maskSource.inv() and maskConstant)
                val firstSeed = ConstantSourceZeta.value()
                val secondSeed = ConstantSourceZeta.value()
                val prefix = StringUnmasker.unmask(
                    "",
                    ((prefixKeyA.inv() and firstSeed) or (firstSeed.inv() and prefixKeyA)).toShort(),
                    ((prefixKeyB.inv() and secondSeed) or (secondSeed.inv() and prefixKeyB)).toShort()
                )
                val suffixKeyA = BitMaskSourceC.value() xor 0x858ffbf
                val suffixKeyB = BitMaskSourceE.value() xor ((339388379.inv() and 0x5ea24e9b) or (1587695259.inv() and 0x143aa7db))
                // A null model is concatenated as the text null.
                prefix + model +
                        StringDecoder.decode(
                            "",
                            (ConstantSourceBeta.value() xor suffixKeyA).toShort(),
                            (ConstantSourceBeta.value() xor suffixKeyB).toShort()
                        )
            }
            else -> null
        }
    }

    /**
     * The cast needs the code to reach the comparison case, because every other case returns null.
     */
    override fun equals(other: Any?): Boolean = dispatch(285102, other) as Boolean

    override fun hashCode(): Int = dispatch(451839) as Int

    override fun toString(): String = dispatch(208591) as String

    fun dispatchPublic(op: Int, vararg args: Any?): Any? = dispatch(op, *args)

    companion object {
        @JvmStatic
        fun dispatchCopy(op: Int, vararg args: Any?): Any? {
            val divisor = 0xde86398d.toInt() xor DispatchKeys.value()
            return when (op % divisor) {
                5 -> {
                    val info = args[0] as DeviceInfo
                    val model = args[1] as String?
                    val mask = args[2] as Int
                    // The lowest mask bit keeps the current model.
                    info.copy(if (mask + 1 - (mask or 1) != 0) info.model else model)
                }
                else -> null
            }
        }
    }
}
