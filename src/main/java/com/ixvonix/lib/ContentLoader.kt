/*
 * Runs a Retrofit call asynchronously and reports it as LiveData that starts at loading. The
 * enqueue callback then posts a success with the mapped data or an error message. postValue hands
 * the value to the main thread, so the callback's thread does not matter.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs a content server call and reports it as a [Resource]: LOADING, then SUCCESS or ERROR. */
object ContentLoader {
    @JvmStatic
    fun <T, R> load(call: Call<ResultData<T>>, map: (T) -> R): LiveData<Resource<R>> {
        val live = MutableLiveData<Resource<R>>(Resource.loading())
        call.enqueue(object : Callback<ResultData<T>> {
            override fun onResponse(call: Call<ResultData<T>>, response: Response<ResultData<T>>) {
                val body = response.body()
                val data = body?.data
                // Success needs all four: an HTTP 2xx status, a body, body.isSuccess() and
                // non-null data. Otherwise the error reads "HTTP <code>" followed by the body's
                // msg, or the HTTP reason phrase when there is no body.
                live.postValue(
                    if (response.isSuccessful && body != null && body.isSuccess() && data != null) Resource.success(map(data))
                    else Resource.error("HTTP ${response.code()} ${body?.msg ?: response.message()}")
                )
            }

            override fun onFailure(call: Call<ResultData<T>>, t: Throwable) {
                // A transport failure's message may be null.
                live.postValue(Resource.error(t.message))
            }
        })
        return live
    }
}
