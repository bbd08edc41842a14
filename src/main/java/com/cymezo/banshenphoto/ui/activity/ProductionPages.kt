/*
 * Each call builds a new array of three fragments in a fixed order (background color, beautify,
 * clothes). Callers therefore index pages 0 to 2 and never share fragment instances between calls.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.fragment.BackgroundColorFragment
import com.cymezo.banshenphoto.fragment.BeautifyFragment
import com.cymezo.banshenphoto.fragment.ClothesFragment

internal object ProductionPages : () -> Array<BaseFragment> {
    override fun invoke(): Array<BaseFragment> {
        return arrayOf(
            BackgroundColorFragment(),
            BeautifyFragment(),
            ClothesFragment()
        )
    }
}
