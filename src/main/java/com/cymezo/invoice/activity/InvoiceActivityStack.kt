/*
 * Keeps a process-wide list of invoice activities, which are added through addActivity and dropped
 * through removeActivity, so that one call can finish every listed page except InvoiceMainActivity
 * instances. Those main pages can optionally be reset or refreshed.
 */
package com.cymezo.invoice.activity

/**
 * 管理开票Activity堆栈
 */
object InvoiceActivityStack {

    /**
     * Entries are kept in registration order. remove drops only the first equal entry, so an
     * activity added twice stays listed after one removal.
     */
    private val activities = mutableListOf<BaseInvoiceActivity>()

    fun addActivity(activity: BaseInvoiceActivity){
        activities.add(activity)
    }

    fun removeActivity(activity: BaseInvoiceActivity){
        activities.remove(activity)
    }

    /**
     * 结束主页面以外的所有页面
     */
    fun finishNonMainActivities() {
        // Only non-main entries are finished, and InvoiceMainActivity entries are left untouched.
        for (activity in activities) {
            if (activity !is InvoiceMainActivity) {
                activity.finish()
            }
        }
    }

    /**
     * 结束主页面以外的所有页面，并重置主页面
     */
    fun finishNonMainAndResetMain() {
        for (activity in activities) {
            if (activity !is InvoiceMainActivity) {
                activity.finish()
            } else {
                // Main entries are reset rather than finished, so the main page stays open in its
                // initial state.
                activity.reset()
            }
        }
    }

    /**
     * 结束主页面以外的所有页面，并刷新主页面
     */
    fun finishNonMainAndRefreshMain() {
        for (activity in activities) {
            if (activity !is InvoiceMainActivity) {
                activity.finish()
            } else {
                activity.refresh()
            }
        }
    }

}
