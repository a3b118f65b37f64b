/*
 * Routes app start-up. When a stored base URL and token are both non-empty, it points HttpManager
 * at that URL and opens ConnActivity with check_version set. Otherwise it opens LoginActivity. It
 * then finishes itself either way.
 */
package com.talnolin.cloud.vsm_android

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvotec.libbase.network.HttpManager
import com.talvotec.libbase.utils.SharedUtils

class InitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val baseUrl = SharedUtils.getString("base_url")
        val token = SharedUtils.getString("token")
        if (!baseUrl.isNullOrEmpty() && !token.isNullOrEmpty()) {
            HttpManager.setBaseUrl(baseUrl)
            startActivity(
                Intent(this, ConnActivity::class.java)
                    .putExtra("check_version", true)
            )
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        finish()
    }
}
