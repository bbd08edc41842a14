/*
 * Holds the beauty-adjustment options shown as a selectable list and converts their levels into
 * the request's FairLevel object. Each bean's two level setters also set its selected flag.
 * updateFirstStatus then keeps entry 0 selected exactly when no other entry is. clear() clones
 * every bean into backupList before zeroing the levels, so reduction() can put the earlier values
 * back. toFairLevel() maps beans to request fields by matching their literal names.
 */
package com.cymezo.banshenphoto.ui.model

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.util.Logger
import java.io.Serializable

class BeautifyModel {
    /**
     * Index 0 must stay the empty-named "nothing" entry, because getFirstStatus and
     * updateFirstStatus treat position 0 specially; the other names are matched verbatim in
     * toFairLevel, so renaming one silently drops its value from the request.
     */
    var list: ArrayList<BeautifyBean> = arrayListOf(
            BeautifyBean().apply {
                name = ""
                icon = R.mipmap.ic_nothing_selected
                selectedIcon = R.mipmap.ic_nothing_selected
                isSelected = true
            },
            BeautifyBean().apply {
                name = "磨皮"
                icon = R.mipmap.ic_beautify_the_skin
                selectedIcon = R.mipmap.ic_beautify_the_skin_selected
            },
            BeautifyBean().apply {
                name = "美白"
                icon = R.mipmap.ic_turn_white
                selectedIcon = R.mipmap.ic_turn_white_selected
            },
            BeautifyBean().apply {
                name = "瘦脸"
                icon = R.mipmap.ic_face_lift
                selectedIcon = R.mipmap.ic_face_lift_selected
            },
            BeautifyBean().apply {
                name = "眼睛"
                icon = R.mipmap.ic_beautify_eyes
                selectedIcon = R.mipmap.ic_beautify_eyes_selected
            },
            BeautifyBean().apply {
                name = "美瞳"
                icon = R.mipmap.ic_turn_white
                selectedIcon = R.mipmap.ic_turn_white_selected
            },
            BeautifyBean().apply {
                name = "嘴巴"
                icon = R.mipmap.ic_beautify_mouth
                selectedIcon = R.mipmap.ic_beautify_mouth_selected
            }
    )

    // Snapshot of the beans taken by clear(), restored by reduction()
    private val backupList: ArrayList<BeautifyBean> = ArrayList(list)

    // The first ("nothing") item counts as selected only while no other item is selected
    private fun getFirstStatus(): Boolean {
        // Scans every entry except position 0 and stops at the first selected one.
        list.forEachIndexed { i, beautifyBean ->
            if (i != 0) {
                if (beautifyBean.isSelected) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * The backup has to be taken before the levels are zeroed, otherwise reduction() would restore
     * zeros; zeroing through the setters also clears each isSelected, and updateFirstStatus then
     * reselects entry 0.
     */
    fun clear() {
        Logger.debug("")
        // The returned string is discarded; the call only logs each bean through Logger.debug
        // inside toString.
        this.toString()
        backupList.clear()
        list.forEach {
            // Object.clone copies fields shallowly, but a bean holds only primitives and a String,
            // so each copy stays unaffected by later edits to the live bean.
            backupList.add(it.clone() as BeautifyBean)
        }
        list.forEach {
            it.beautify2 = 0
            it.beautify1 = 0
        }
        updateFirstStatus()
    }

    fun reduction() {
        Logger.debug("")
        this.toString()
        // After this, list holds the very objects stored in backupList, so edits made before the
        // next clear() also change the backup entries.
        list.clear()
        list.addAll(backupList)
    }

    fun toFairLevel(): ManufactureRequestBean.FairLevel {
        val fairLevel = ManufactureRequestBean.FairLevel()
        // For example, 磨皮 with beautify1 = 30 sets skinsoft = 30; the empty-named entry matches no
        // branch and contributes nothing.
        list.forEach {
            when (it.name) {
                "美白" -> {
                    fairLevel.skinwhite = it.beautify1
                }
                "磨皮" -> {
                    fairLevel.skinsoft = it.beautify1
                }
                "瘦脸" -> {
                    fairLevel.facelift = it.beautify1
                }
                "嘴巴" -> {
                    fairLevel.mouthlarge = it.beautify1
                }
                "眼睛" -> {
                    // Only the eye entry uses both levels: beautify1 for the left eye and
                    // beautify2 for the right.
                    fairLevel.leyelarge = it.beautify1
                    fairLevel.reyelarge = it.beautify2
                }
                "美瞳" -> {
                    fairLevel.coseye = it.beautify1
                }
            }
        }

        Logger.debugWithTag("", fairLevel.toString())
        return fairLevel
    }

    override fun toString(): String {
        val builder = StringBuilder()
        list.forEach {
            Logger.debug(it.toString())
            builder.append(it.toString() + "\n")
        }
        return builder.toString()
    }

    fun updateFirstStatus(): Boolean {
        val status = getFirstStatus()
        // For example, if 美白 has beautify1 = 10, status is false and entry 0 is deselected; once
        // it is set back to 0, entry 0 becomes selected again.
        list[0].isSelected = status
        return status
    }


    /**
     * Serializable, so a bean can be passed in a Bundle or Intent; Cloneable lets clear() make
     * backup copies of it.
     */
    class BeautifyBean : Serializable, Cloneable {

        var name: String = ""
        var isSelected: Boolean = false
        var icon: Int = 0
        var selectedIcon: Int = 0

        var beautify1: Int = 0
            set(value) {
                Logger.debug("$name" + value)
                // The last level written decides selection, so beautify1 = 20 followed by
                // beautify2 = 0 leaves the bean unselected.
                isSelected = value != 0
                field = value
            }

        var beautify2: Int = 0
            set(value) {
                Logger.debug("$name" + value)
                isSelected = value != 0
                field = value
            }

        public override fun clone(): Any {
            return super.clone()
        }

        override fun toString(): String {
            return "name = $name" + ",isSelected = $isSelected" + ",beautify1 = $beautify1" + ",beautify2 = $beautify2"
        }
    }
}
