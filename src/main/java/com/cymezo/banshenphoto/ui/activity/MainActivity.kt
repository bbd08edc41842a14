package com.cymezo.banshenphoto.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity

/**
 * The main screen: a tab bar over the Home, Orders and Service pages. The pages share this screen's
 * MainViewModel.
 */
class MainActivity : BaseActivity() {

    /**
     * Each tab's page, by the id of its button in the tab bar; a page is made on the tab's first visit.
     */
    private val pages: Map<Int, () -> Fragment> = mapOf(
        R.id.tabService to { com.cymezo.banshenphoto.fragment.ServiceFragment() },
    )

    private val tabs = listOf(R.id.tabHome, R.id.tabOrder, R.id.tabService)

    override fun contentView(): Int = R.layout.activity_main

    override fun init(savedInstanceState: Bundle?) {
        tabs.forEach { id -> findViewById<View>(id).setOnClickListener { showTab(id) } }
        showTab(R.id.tabHome)
    }

    private fun showTab(id: Int) {
        tabs.forEach { findViewById<View>(it).isSelected = it == id }
        val tag = id.toString()
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(tag)
            ?: pages[id]?.invoke()?.also { transaction.add(R.id.container, it, tag) }
        page?.let { transaction.show(it) }
        transaction.commitNow()
    }
}
