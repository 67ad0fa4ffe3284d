/*
 * Each call returns a new PurchaseManager, so no instance is shared.
 */
package com.ixvonix.lib

object PurchaseManagerFactory {
    @JvmStatic
    fun create(): PurchaseManager = PurchaseManager()
}
