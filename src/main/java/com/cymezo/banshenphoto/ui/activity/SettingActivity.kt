package com.cymezo.banshenphoto.ui.activity
import com.cymezo.banshenphoto.base.BaseActivity
class SettingActivity : BaseActivity() {
    override fun contentView() = com.cymezo.banshenphoto.R.layout.activity_main
}
