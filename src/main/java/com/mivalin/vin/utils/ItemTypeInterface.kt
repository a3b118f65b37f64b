/*
 * Declares a single-method contract through which an item reports an integer type code.
 */
package com.mivalin.vin.utils

interface ItemTypeInterface {

    fun getItemViewType(): Int
}
