package app.platform.router

import com.app.router.RouterManager

/** The router as the business views name it: hands on to RouterManager. */
class Router private constructor() {
    fun navigate(path: String, params: Map<*, *>?) = RouterManager.getInstance().navigate(path, params)

    companion object {
        private val INSTANCE = Router()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
