/*
 * Requests personal-info export data into taskCode and downloads a file through the system
 * DownloadManager. The download step is an Rx stream kept in a CompositeDisposable that onCleared
 * disposes.
 */
package com.cymezo.banshenphoto.ui.model

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.util.ToastUtil
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import retrofit2.await

class WebViewModel : BaseViewModel() {

    private var mCompositeDisposable = CompositeDisposable()

    /**
     * Built by the factory on first access, so this model owns its own holder.
     */
    val taskCode by lazy(TaskCodeLiveData.instance)

    fun downLoadFile(url: String,context:Context) {
        mCompositeDisposable.add(
                Observable.fromCallable<Unit> {
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                    val request = DownloadManager.Request(Uri.parse(url)).apply {
                        setAllowedOverRoaming(true)
                        setAllowedOverMetered(true)
                        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        setTitle("下载")
                        setDescription("个人信息正在下载")
                        setAllowedOverRoaming(false)
                        // The target is the public Pictures folder, named as the app name plus a
                        // fixed .xls suffix.
                        setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, context.getString(R.string.app_name) + "个人信息.xls")

                    }
                    // Enqueue returns at once, so the success toast means the download is queued,
                    // not finished.
                    manager.enqueue(request)
                }
                        .compose(ApiClient.instance.schedulersTransformer<Unit>())
                        .subscribe( { ToastUtil.instance.showShort("个人信息已存放Pictures文件目录下") },{ ToastUtil.instance.showShort("个人信息保存失败") })
        )

    }
    override fun onCleared() {
        super.onCleared()
        // Stops pending toasts; a download already queued still continues in the system.
        mCompositeDisposable.dispose()
    }

    fun getPersonalInfoExcel() {
        launch {
            // await suspends until the call completes and throws on failure, which leaves taskCode
            // unchanged.
            taskCode.value = ApiClient.instance.httpService.getPersonalInfoExcel().await()
        }
    }
}
