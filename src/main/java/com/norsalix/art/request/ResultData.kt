package com.norsalix.art.request

/** The content server's answer envelope: [code] 0 is success, [data] the payload. */
class ResultData<T>(var code: Int = 0, var msg: String? = null, var data: T? = null) {
    fun isSuccess(): Boolean = code == 0
}
