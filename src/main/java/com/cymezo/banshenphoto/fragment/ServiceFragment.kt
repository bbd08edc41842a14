/*
 * Shows a customer-service screen with three entries, feedback, online chat and phone, plus a list
 * of common questions. Unlike the home screen, it takes a MainViewModel scoped to the fragment
 * itself, so its phone number and question data are not shared with other fragments. initView
 * attaches the question adapter, observes phoneNumber and problem, then requests both. onClick
 * routes taps by view id, and the phone entry dials only once a number has been loaded.
 */
package com.cymezo.banshenphoto.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.QuestionAdapter
import com.cymezo.banshenphoto.base.BaseFragment
import com.cymezo.banshenphoto.net.bean.PhoneNumberBean
import com.cymezo.banshenphoto.net.bean.ProblemBean
import com.cymezo.banshenphoto.ui.activity.FeedbackActivity
import com.cymezo.banshenphoto.ui.activity.WebViewActivity
import com.cymezo.banshenphoto.ui.model.MainViewModel
import com.cymezo.banshenphoto.util.handleResponseCode
import com.cymezo.banshenphoto.util.startActivityWithFinish

class ServiceFragment : BaseFragment(), View.OnClickListener {

    private val viewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    private var phoneNumber: String? = null
    private val problems: MutableList<ProblemBean.Problem> = ArrayList()
    /**
     * Created in initView; being nullable, the notify in onProblemLoaded is simply skipped if it
     * does not exist yet.
     */
    private var problemAdapter: QuestionAdapter? = null

    override fun getLayoutId() = R.layout.fragment_service

    override fun initData() {

        // All three entries share this fragment as listener and are told apart by id in onClick.
        view!!.findViewById<LinearLayout>(R.id.feedBack).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.onlineService).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.phoneService).setOnClickListener(this)
    }

    override fun onPrepared() {}

    override fun initView() {
        problemAdapter = QuestionAdapter(currentActivity, problems)

        view!!.findViewById<RecyclerView>(R.id.rvQuestion).adapter = problemAdapter

        viewModel.phoneNumber.observe(this) {
            onPhoneNumberLoaded(it)
        }

        viewModel.problem.observe(this) {
            onProblemLoaded(it)
        }

        viewModel.getPhoneNumbers()
        viewModel.getProblems()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 在线客服
            R.id.onlineService ->
                currentActivity.startActivityWithFinish(WebViewActivity::class.java) {
                    it.putExtra("url", "https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID")
                }
            // 意见反馈
            R.id.feedBack -> currentActivity.startActivityWithFinish(FeedbackActivity::class.java)
            // 电话客服
            R.id.phoneService -> dialPhone()
        }
    }

    // 拨打电话
    private fun dialPhone() {
        // With no number yet, a tap only re-requests it; the observer just stores the result, so
        // the user must tap again to dial.
        phoneNumber?.apply {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}")).apply {
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // resolveActivity returns null when no installed app handles ACTION_DIAL, and then the
            // tap does nothing.
            if (intent.resolveActivity(currentActivity.packageManager) != null) {
                startActivity(intent)
            }

        } ?: viewModel.getPhoneNumbers()
    }

    private fun onPhoneNumberLoaded(bean: PhoneNumberBean) {
        bean.handleResponseCode({
            // Only a success callback is given, so errors are ignored; a null phone_number falls
            // back to a fixed number, so any successful response enables dialing.
            phoneNumber = bean.phone_number ?: "13000000000"
        })
    }

    private fun onProblemLoaded(bean: ProblemBean) {
        bean.handleResponseCode({
            bean.result?.apply {
                // As on the home screen, an empty result keeps the previous questions shown.
                if (isNotEmpty()) {
                    problems.clear()
                    problems.addAll(this)

                    problemAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
