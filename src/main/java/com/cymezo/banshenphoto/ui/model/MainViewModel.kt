package com.cymezo.banshenphoto.ui.model

import com.cymezo.banshenphoto.base.BaseViewModel

/**
 * The main screen's data: shared by its Home, Orders and Service pages.
 */
open class MainViewModel : BaseViewModel() {
}
