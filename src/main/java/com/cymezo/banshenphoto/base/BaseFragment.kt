/*
 * Gives fragments a common base: it stores the host as a BaseActivity, inflates the layout from
 * getLayoutId, and calls initView then initData from onViewCreated.
 */
package com.cymezo.banshenphoto.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    companion object {
        const val REQUEST_CODE = 9573
    }

    lateinit var currentActivity: BaseActivity
        private set
    /**
     * this::class is the runtime class, so this holds the concrete subclass's simple name, not
     * BaseFragment.
     */
    val className: String = this::class.java.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a BaseActivity makes this cast throw ClassCastException.
        currentActivity = context as BaseActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            initView()
            initData()
        }
    }

    open fun onPrepared() {
    }
}
