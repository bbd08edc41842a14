/*
 * Gives dialogs a common base: the host must be a BaseActivity, the subclass supplies the layout,
 * and initView then initData run once the view is inflated. In onStart the dialog window is made
 * transparent, centered and sized to its content, with the decor padding removed. A stateSaved
 * flag is set in onSaveInstanceState and cleared in onStart, and show() checks it, so a show
 * request made while state is saved is dropped quietly.
 */
package com.cymezo.banshenphoto.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.util.Logger

abstract class BaseDialogFragment : DialogFragment() {
    lateinit var currentActivity: BaseActivity

    private var stateSaved = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a BaseActivity makes this cast throw ClassCastException.
        currentActivity = context as BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which happens before onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.dialogStyles)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // show() reads this flag to skip committing a transaction after state has been saved.
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    abstract fun getLayoutId(): Int
    /**
     * 动态设置dialog属性
     */
    override fun onStart() {
        super.onStart()
        // Once the fragment has started again, show() is allowed to commit again.
        stateSaved = false
        // With no dialog or no window (for example when showsDialog is false), the styling below
        // is skipped.
        val window = dialog?.window ?: return
        with(window.decorView) { setPadding(0, 0, 0, 0) }
        with(window) {
            // Together with the zeroed decor padding, this lets the inflated layout's own
            // background and size decide how the dialog looks.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            with(attributes) {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Changing the params object alone does not update the window; assigning it back
                // to attributes applies the changes.
                attributes = this
            }
        }
    }

    abstract fun initView()

    open fun initData() {

    }

    open fun onPrepared() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view) {
            // Both calls run after inflation, so views can be looked up here, and initView always
            // runs before initData.
            initView()
            initData()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null tag is logged as the text "null".
        Logger.debugWithTag("show", tag.toString())
        // If state has been saved, nothing is shown and no exception reaches the caller.
        if (!stateSaved) {
            try {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                // commit() is asynchronous, so the dialog is added on a later frame; an
                // IllegalStateException is only printed.
                ft.commit()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
