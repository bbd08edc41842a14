/*
 * A factory for TaskCode LiveData: calling the one shared instance returns a new, empty
 * MutableLiveData each time.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.TaskCode

internal class TaskCodeLiveData private constructor() : () -> MutableLiveData<TaskCode> {

    companion object {
        val instance = TaskCodeLiveData()
    }

    override fun invoke(): MutableLiveData<TaskCode> = MutableLiveData()
}
