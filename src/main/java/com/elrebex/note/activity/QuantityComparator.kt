/*
 * Orders VipPriceModel entries by ascending quantity; a null entry throws NullPointerException.
 */
package com.elrebex.note.activity

import com.elrebex.note.model.VipPriceModel

 object QuantityComparator : Comparator<VipPriceModel?> {
    override fun compare(o1: VipPriceModel?, o2: VipPriceModel?): Int {
        return Integer.compare(o1!!.quantity, o2!!.quantity)
    }
}
