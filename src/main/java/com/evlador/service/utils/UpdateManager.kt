package com.evlador.service.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler
import com.ixrotra.baselibrary.utils.toast
import com.ixrotra.baselibrary.widgets.ComfirmDialog
import com.evlador.service.BuildConfig

/**
 * Asks the backend for the newest version and, when it is newer than this one, offers it; the
 * download opens in the browser. A forced update can't be put off. A manual check also says when
 * this is the newest version.
 */
class UpdateManager {

    fun checkAppUpdate(activity: Activity, manual: Boolean, showDialogType: Int) {
        RetrofitManager.service.appUpdate()
            .compose(NetworkScheduler.compose())
            .subscribe({ result ->
                val update = result.data
                if (update.version_code <= BuildConfig.VERSION_CODE) {
                    if (manual) activity.toast("已是最新版本")
                    return@subscribe
                }
                if (activity.isFinishing) return@subscribe
                val dialog = ComfirmDialog(activity)
                dialog.setTitleMessage("发现新版本 V" + update.version_name, update.content)
                if (update.is_force == 1) {
                    dialog.setOnlyComfirm("立即更新")
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                }
                dialog.setOnDialogListener(object : ComfirmDialog.DialogListener {
                    override fun cancel() {}

                    override fun comfirm() {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.url)))
                    }
                })
                dialog.show()
            }, {
                if (manual) activity.toast(ExceptionHandle.handleException(it))
            })
    }
}
