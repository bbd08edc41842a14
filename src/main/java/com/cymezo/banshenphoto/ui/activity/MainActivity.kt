package com.cymezo.banshenphoto.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.fragment.HomeFragment
import com.cymezo.banshenphoto.fragment.OrderFragment
import com.cymezo.banshenphoto.fragment.ServiceFragment

/**
 * The main screen: a tab bar over the Home, Orders and Service pages. The pages share this screen's
 * MainViewModel.
 */
class MainActivity : BaseActivity() {

    /**
     * Each tab's page, by the id of its button in the tab bar; a page is made on the tab's first visit.
     */
    private val pages: Map<Int, () -> Fragment> = mapOf(
        R.id.tabHome to { HomeFragment() },
        R.id.tabOrder to { OrderFragment() },
        R.id.tabService to { ServiceFragment() },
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

    /** The Orders page starts the payment screen through this screen; a payment's end reloads its list. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 22852 && resultCode == RESULT_OK) {
            (supportFragmentManager.findFragmentByTag(R.id.tabOrder.toString()) as? OrderFragment)?.reloadOrders()
        }
    }
}
