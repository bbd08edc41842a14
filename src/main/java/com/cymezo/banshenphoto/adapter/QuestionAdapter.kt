/*
 * Lists problems as rows that show a title and its answer text, where tapping the title opens or
 * closes the answer and rotates an arrow icon. Each bind resets the row to closed and builds a new
 * animator. The title's click listener toggles visibility and retargets that animator, and the
 * animator's update callback writes the rotation onto the icon.
 */
package com.cymezo.banshenphoto.adapter

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ProblemBean
import com.cymezo.banshenphoto.util.Logger

class QuestionAdapter(activity: BaseActivity, data: MutableList<ProblemBean.Problem>) :
    BaseRecyclerAdapter<ProblemBean.Problem>(activity, R.layout.item_question, data) {
    override fun convert(holder: BaseViewHolder, position: Int, item: ProblemBean.Problem, itemCount: Int) {
        holder.let {
            it.setText(R.id.tv_question_title, item.title)
            it.setText(R.id.tv_question_message, item.content)
            val ll_qe_message = it.findView<LinearLayout>(R.id.ll_question_message)
            val iv_qe_more = it.findView<ImageView>(R.id.iv_question_more)
            val ll_qe_title = it.findView<LinearLayout>(R.id.ll_question_title)
            // A reused row starts closed, whatever the question it showed before.
            ll_qe_message.visibility = View.GONE
            // A rotation of 0 is the closed position, which matches the end value of the close
            // animation.
            iv_qe_more.rotation = 0f

            //三角转换的动画效果
            val valueAnimator = ValueAnimator()
            // Runs for 360 ms with no repeats. Its values are set only when a tap happens, in
            // toggleMessage.
            with(valueAnimator) {
                addUpdateListener { rotateIcon(iv_qe_more, it) }
                duration = 360
                repeatCount = 0
            }

            // setOnClickListener replaces the listener from an earlier bind, so a reused row only
            // drives its newest animator.
            ll_qe_title.setOnClickListener {
                toggleMessage(ll_qe_message, valueAnimator, it)
            }
        }
    }

    /**
     * Decides the direction from the answer's current visibility. Opening runs the rotation from 0
     * to -180, and closing runs it back from -180 to 0. The visibility changes at once, and only
     * the icon is animated.
     */
    private fun toggleMessage(llQeMessage: LinearLayout, valueAnimator: ValueAnimator, view: View) {
        Logger.debug("点击了，" + (llQeMessage.visibility == View.VISIBLE))
        if ((llQeMessage.visibility == View.VISIBLE).not()) {
            llQeMessage.visibility = View.VISIBLE
            with(valueAnimator) {
                setIntValues(0, -180)
            }
        } else {
            llQeMessage.visibility = View.GONE
            with(valueAnimator) {
                setIntValues(-180, 0)
            }
        }
        with(valueAnimator) {
            // cancel() comes before start(), so a tap during a running rotation restarts it from
            // the new start value instead of finishing the old one.
            cancel()
            start()
        }
    }

    private fun rotateIcon(ivQeMore: ImageView, valueAnimator: ValueAnimator) {
        // The cast to Int holds because the animator only ever gets its values through
        // setIntValues.
        ivQeMore.rotation = (valueAnimator.animatedValue as Int).toFloat()
    }


}
