/*
 * Callback set for a SKU picker: chosen SKU with ids and count, paging, refresh, error text,
 * completion.
 */
package com.tordero.listener;

import com.tordero.module.sku.entities.SkuDetailVo;

public interface SkuCallback {
    void onSkuSelected(SkuDetailVo sku, long skuId, long shopId, long areaId, int count);

    void onPageChanged(int page);

    void onRefresh();

    void onError(String tips);

    void onComplete();
}
