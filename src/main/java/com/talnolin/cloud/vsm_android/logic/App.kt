package com.talnolin.cloud.vsm_android.logic

import com.talnolin.cloud.vsmandroidsdk.VSNClient
import com.talvotec.libbase.base.BaseApplication
import com.talvotec.libbase.network.HttpManager

class App : BaseApplication() {
    companion object {
        /**
         * The server's API version, set by the version checks; getIfaceUrl picks its paths by it.
         */
        var VSM_API_VERSION = 1

        /**
         * lateinit: getHttpManager throws UninitializedPropertyAccessException until
         * setDefaultHttpManager has run.
         */
        private lateinit var mHttpManager: HttpManager

        fun setDefaultHttpManager(manager: HttpManager) {
            mHttpManager = manager
        }

        fun getHttpManager(): HttpManager = mHttpManager
    }

    override fun initGlobal() {
        super.initGlobal()
        VSNClient.init(this)
    }
}
