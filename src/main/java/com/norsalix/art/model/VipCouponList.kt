package com.norsalix.art.model

import android.content.Context
import com.google.gson.Gson
import com.norsalix.art.PaintingApplication

/** The subscription coupons the user holds (saved as JSON under "vip_coupon_list" in "misc_prefs"). */
class VipCouponList(var couponList: ArrayList<String> = ArrayList()) {
    companion object {
        @JvmStatic
        fun getVipCouponList(): VipCouponList {
            val json = PaintingApplication.appContext!!.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getString("vip_coupon_list", null)
            return json?.let { runCatching { Gson().fromJson(it, VipCouponList::class.java) }.getOrNull() } ?: VipCouponList()
        }
    }
}
