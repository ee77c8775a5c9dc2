/*
 * Fills in and sends a broadcast intent that announces the app's deep-link details. The public
 * entry point passes its arguments to a private method chosen by selector, which sets the intent's
 * target package and action. It then adds extras whose keys are built at run time, either by
 * code-point loops or by StringDecoder calls. appIsUsable picks between two sets of extras: one
 * carries the package name, the DeeplinkActivity class name and an optional package list, and the
 * other uses a different caller key. Both paths end by adding the partner id and the application
 * name from string resources, then broadcast through the caller's context.
 */
package com.sky.clientlib.deeplink.amazon

import android.content.Context
import android.content.Intent

import com.sky.clientlib.deeplink.DeeplinkActivity
import sky.wrapper.tv.R

import ij.BitMaskSourceA
import ij.BitMaskSourceC
import ij.BitMaskSourceD
import ij.BitMaskSourceE
import ij.CodePointCodec
import ij.CodePointReader
import ij.ConstantSourceBeta
import ij.ConstantSourceGamma
import ij.ConstantSourceZeta
import ij.DispatchKeys
import ij.StringDecoderA
import ij.StringDecoderB
import ij.StringDecoderC
import ij.StringDecoderD
import ij.StringDecoderE
import ij.StringDecoderF
import ij.StringDecoderG

import java.util.ArrayList

/**
 * Holds no state, so every call rebuilds its keys and masks from the constant sources.
 */
object BroadcastCapabilities {

    /**
     * With the defaults, the call takes the not-usable path and sends no package list. The
     * caller's intent is changed in place and then sent.
     */
    fun broadcastCapabilities(context: Context, intent: Intent, appIsUsable: Boolean = false,
                              packages: ArrayList<String> = arrayListOf()) {
        // Selector 1 only has an effect when the remainder computed in sendCapabilityBroadcast
        // equals 1; any other remainder returns null without sending and without an error.
        sendCapabilityBroadcast(1, context, intent, appIsUsable, packages)
    }

    // Applies the defaults chosen by the bitmask: bit 4 resets the flag, bit 8 supplies an empty list.
    @JvmStatic
    fun applyDefaults(selector: Int, vararg arguments: Any?): Any? = when (selector % (0xde86398d.toInt() xor DispatchKeys.value())) {
        // The arguments are read by position, so a caller must pass the object, context, intent,
        // flag, list (which may be null) and mask in exactly this order.
        4 -> {
            val broadcastcapabilities = arguments[0] as BroadcastCapabilities
            val context = arguments[1] as Context
            val intent = arguments[2] as Intent
            val appisusable = arguments[3] as Boolean
            val packages = arguments[4] as ArrayList<String>?
            val mask = arguments[5] as Int
            val marker = arguments[6]

            // Worked example: mask 12 sends with the flag false and an empty list whatever the
            // inputs were. Mask 0 with a null list throws NullPointerException at the !! before
            // anything is sent.
            broadcastcapabilities.broadcastCapabilities(context, intent, (mask and 4) == 0 && appisusable,
                if ((mask and 8) != 0) ArrayList() else packages!!)
            null
        }
        else -> {
            null
        }
    }

    /**
     * Each selector is reduced by the same modulus, and only a remainder of 1 builds and sends the
     * broadcast.
     */
    private fun sendCapabilityBroadcast(selector: Int, vararg arguments: Any?): Any? = when (selector % (0xde86398d.toInt() xor DispatchKeys.value())) {
        1 -> {
            val context = arguments[0] as Context
            val intent = arguments[1] as Intent
            val appisusable = arguments[2] as Boolean
            // The cast is unchecked, so the element type of the list is not verified here.
            val packages = arguments[3] as ArrayList<String>

            val packageMask = DispatchKeys.value() xor (((-765115755).inv() and 0xce32979) or (216213881.inv() and 0xd2654295.toInt()))
            val packageShift = (BitMaskSourceA.value() xor packageMask).toShort()
            // The output array is sized to the source's char length, and a string never holds more
            // code points than chars, so one output per code point read always fits.
            val packageChars = IntArray("".length)
            val packageSource = CodePointReader("")
            var packageLength = 0
            while (packageSource.hasNext()) {
                val codePoint = packageSource.next()
                val table = CodePointCodec.of(codePoint)
                // Each output code point is the decoded input minus three times the shift plus its
                // position, so at position 2 with shift s the subtraction is 3s + 2.
                packageChars[packageLength] = table.encode(table.decode(codePoint) - (packageShift + packageShift + packageShift + packageLength))
                packageLength++
            }
            // Setting the package limits delivery of the broadcast to receivers in that package.
            intent.setPackage(String(packageChars, 0, packageLength))

            val actionBase = (0x36b04e9e or 0x1cc58b62) and (917524126.inv() or 482708322.inv())
            val actionMask = ConstantSourceGamma.value() xor (((-466500536).inv() and 0x297f7411) or (696218641.inv() and 0xe431c448.toInt()))
            val actionShift = (BitMaskSourceD.value() xor ((actionBase or 0x2a75c88b) and (actionBase.inv() or 712362123.inv()))).toShort()
            val actionOffset = (actionMask xor BitMaskSourceD.value()).toShort()
            val actionChars = IntArray("".length)
            val actionSource = CodePointReader("")
            var actionLength = 0
            while (actionSource.hasNext()) {
                val codePoint = actionSource.next()
                val table = CodePointCodec.of(codePoint)
                // Here the subtraction is shift plus position, followed by a fixed offset, so it
                // grows by one per character.
                actionChars[actionLength] = table.encode(table.decode(codePoint) - (actionShift + actionLength) - actionOffset)
                actionLength++
            }
            intent.setAction(String(actionChars, 0, actionLength))

            val valueBase = (0x64565578 or 0x4ecfbcda) and (1683379576.inv() or 1322237146.inv())
            val valueMask = ((-714735127).inv() and valueBase) or (valueBase.inv() and 0xd56601e9.toInt())
            val valueOffset = ((1143676097.inv() and 0x3b95887a) or (999655546.inv() and 0x442b1cc1)) xor 0x80413d5e.toInt()
            // This value is computed once and stored in both branches, each time under that
            // branch's caller key.
            val extraValue = StringDecoderB.decode("",
                (BitMaskSourceC.value() xor valueMask).toShort(), (BitMaskSourceC.value() xor valueOffset).toShort())

            if (appisusable) {
                val callerMask = ConstantSourceGamma.value() xor ((1985581502.inv() and 0x44e8aa75) or (1156098677.inv() and 0x765991be))
                intent.putExtra(StringDecoderD.decode("",
                    (ConstantSourceGamma.value() xor callerMask).toShort()), extraValue)
                val packageNameMask = BitMaskSourceC.value() xor (0x4fcdff65 xor 0xb86ab1f7.toInt())
                val packageNameBase = (1353967200.inv() and 0x3596352) or (56189778.inv() and 0x50b3e660)
                intent.putExtra(StringDecoderC.decode("",
                    (ConstantSourceGamma.value() xor packageNameMask).toShort(),
                    (ConstantSourceGamma.value() xor (((-1407879850).inv() and packageNameBase) or (packageNameBase.inv() and 0xac157556.toInt()))).toShort()),
                    context.packageName)
                val name = DeeplinkActivity::class.java.name
                val activityBase = (1829888503.inv() and 0x47954913) or (1200965907.inv() and 0x6d11e1f7)
                val activityMask = (activityBase or 0xd57b3846.toInt()) and (activityBase.inv() or (-713344954).inv())
                intent.putExtra(StringDecoderF.decode("",
                    (ConstantSourceBeta.value() xor activityMask).toShort()), name)
                // The list extra is added only when the list has entries, so an empty list leaves
                // the key absent rather than present and empty.
                if (packages.isNotEmpty()) {
                    val listBase = (974317857.inv() and 0x623ff9b6) or (1648359862.inv() and 0x3a12e921)
                    val listMask = (listBase or 0xa7d2af88.toInt()) and (listBase.inv() or (-1479364728).inv())
                    val listShift = (BitMaskSourceC.value() xor ((0x1ab2ef22 or 0xe54d0ffa.toInt()) and (447934242.inv() or (-447934470).inv()))).toShort()
                    intent.putStringArrayListExtra(StringDecoderE.decode("",
                        listShift, (listMask xor BitMaskSourceC.value()).toShort()), packages)
                }
            } else {
                val callerBase = 0x56c01cb0 xor 0x21265d7d
                val callerStep = 0x3ec6383b xor 0x3ec65a8d
                val callerShift = (BitMaskSourceA.value() xor ((2011567547.inv() and callerBase) or (callerBase.inv() and 0x77e615bb))).toShort()
                val callerFactor = (callerStep xor BitMaskSourceA.value()).toShort()
                val callerChars = IntArray("".length)
                val callerSource = CodePointReader("")
                var callerLength = 0
                while (callerSource.hasNext()) {
                    val codePoint = callerSource.next()
                    val table = CodePointCodec.of(codePoint)
                    // Because xor binds more loosely than multiplication, position 3 with factor f
                    // yields shift xor 3f.
                    callerChars[callerLength] = table.encode(table.decode(codePoint) - (callerShift.toInt() xor callerLength * callerFactor))
                    callerLength++
                }
                intent.putExtra(String(callerChars, 0, callerLength), extraValue)
                val packageNameMask = ((992943353.inv() and 0x5e75847c) or (1584759932.inv() and 0x3b2f1cf9)) xor 0x655ae7eb
                intent.putExtra(StringDecoderG.decode("",
                    (BitMaskSourceD.value() xor packageNameMask).toShort()), context.packageName)
                val name = DeeplinkActivity::class.java.name
                val activityBase = (242428102.inv() and 0x5892cd22) or (1486015778.inv() and 0xe7328c6)
                intent.putExtra(StringDecoderA.decode("",
                    (BitMaskSourceE.value() xor (((-1457626427).inv() and activityBase) or (activityBase.inv() and 0xa91e62c5.toInt()))).toShort()), name)
            }

            // getString throws Resources.NotFoundException if the resource is missing, and in that
            // case the broadcast is never sent.
            val partnerId = context.getString(R.string.fire_partner_id)
            val partnerBase = ConstantSourceZeta.value()
            val partnerMask = (1574517343.inv() and partnerBase) or (partnerBase.inv() and 0x5dd93a5f)
            val partnerShift = (BitMaskSourceE.value() xor partnerMask).toShort()
            val partnerChars = IntArray("".length)
            val partnerSource = CodePointReader("")
            var partnerLength = 0
            while (partnerSource.hasNext()) {
                val codePoint = partnerSource.next()
                val table = CodePointCodec.of(codePoint)
                // Each code point is shifted back by twice the shift plus its position.
                partnerChars[partnerLength] = table.encode(table.decode(codePoint) - (partnerShift + partnerShift + partnerLength))
                partnerLength++
            }
            intent.putExtra(String(partnerChars, 0, partnerLength), partnerId)

            val applicationName = context.getString(R.string.application_name)
            val nameBase = ConstantSourceGamma.value()
            val nameMask = (0x220d385b or 0xef43dad2.toInt()) and (571291739.inv() or (-280765742).inv())
            val nameShift = ((nameMask xor nameBase) xor DispatchKeys.value()).toShort()
            val nameChars = IntArray("".length)
            val nameSource = CodePointReader("")
            var nameLength = 0
            while (nameSource.hasNext()) {
                val codePoint = nameSource.next()
                val table = CodePointCodec.of(codePoint)
                // The position is xored into the shift here rather than added.
                nameChars[nameLength] = table.encode(table.decode(codePoint) - (nameShift.toInt() xor nameLength))
                nameLength++
            }
            intent.putExtra(String(nameChars, 0, nameLength), applicationName)

            // sendBroadcast returns before any receiver runs, so the null result says nothing
            // about delivery.
            context.sendBroadcast(intent)
            null
        }
        else -> {
            null
        }
    }

    /**
     * Forwards any selector to the private method; only a remainder of 1 has an effect.
     */
    fun dispatch(selector: Int, vararg arguments: Any?): Any? = sendCapabilityBroadcast(selector, *arguments)
}
