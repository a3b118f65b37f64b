/*
 * Handles the release-info response for ConnActivity by storing the reported API version in App.
 * It then either shows a forced-update dialog or runs the optional continuation block. A non-10000
 * code, a missing result, or a failed request sets the version to 1 and continues. A null response
 * continues without touching the version.
 */
package com.talnolin.cloud.vsm_android

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.talvotec.libbase.network.callback.CallBack
import com.talvotec.libbase.network.exception.ResponseException
import com.talnolin.cloud.vsm_android.logic.App
import io.reactivex.disposables.Disposable

internal class VersionCheckCallback(
    private val activity: ConnActivity,
    private val baseUrl: String,
    private val block: (() -> Unit)?
) : CallBack<RespData<ReleaseInfo>> {
    override fun onSucceed(result: RespData<ReleaseInfo>?) {
        if (result != null) {
            if (result.code == 10000 && result.result != null) {
                App.VSM_API_VERSION = result.result!!.apiVersion
                //强制更新
                if (result.result!!.apiVersion > 2) {
                    // The dialog cannot be cancelled. Its positive button gets a null listener
                    // here and is rewired after show, because getButton only returns it once the
                    // dialog is shown. As a result, tapping update calls updateVersion and leaves
                    // the dialog open.
                    val dialog = AlertDialog.Builder(activity)
                        .setTitle(R.string.update_title)
                        .setMessage(R.string.update_msg)
                        .setPositiveButton(R.string.update, null)
                        .setCancelable(false)
                        .create()
                    dialog.show()
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                        activity.updateVersion(baseUrl)
                    }
                } else {
                    // The continuation runs whenever no update is required.
                    block?.invoke()
                }
            } else {
                App.VSM_API_VERSION = 1
                block?.invoke()
            }
        } else {
            block?.invoke()
        }
    }

    /**
     * A failed request also falls back to API version 1, and goes on.
     */
    override fun onFailed(e: ResponseException) {
        App.VSM_API_VERSION = 1
        block?.invoke()
    }

    override fun onBefore(d: Disposable?) {
    }

    override fun onComplete() {
    }
}
