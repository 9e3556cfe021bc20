package com.dorvidex.taoke

import com.example.baseutils.utils.YxsSpUtils
import stubserver.StubServer

/**
 * The backend stand-in for the tests: started once per JVM, and `base_url` pointed at it before
 * `Urls` loads (it reads the setting once, when the class loads).
 */
object TestBackend {
    private var server: StubServer? = null

    fun start(): StubServer {
        val s = server ?: StubServer.start(0).also { server = it }
        YxsSpUtils.putString("base_url", s.baseUrl())
        return s
    }
}
