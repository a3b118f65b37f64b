/*
 * Shows an AlertDialog whose content is the forgetpass_dialog layout, themed by Forgetpass_Dialog
 * unless the caller passes another theme. Its bottom button only closes the dialog, dismissing it
 * while it is still showing.
 */
package com.talnolin.cloud.vsm_android

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView

class ForgetPassDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.Forgetpass_Dialog) :
    AlertDialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgetpass_dialog)
        val okButton =
            findViewById<AppCompatTextView>(R.id.bottom_forgetpass_bt)

        okButton.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }

    }


}
