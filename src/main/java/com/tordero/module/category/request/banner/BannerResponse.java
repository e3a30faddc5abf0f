/*
 * Turns the JSON array payload of the banner reply into SpecialVo objects, which the effect screen
 * then filters by title.
 */
package com.tordero.module.category.request.banner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.net.ApiResponse;
import com.tordero.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerResponse extends ApiResponse<JSONArray> {

    /**
     * Returns null when data is null, and otherwise one SpecialVo per array element. An element
     * without the link key still adds an empty SpecialVo. If a JSONException is thrown, parsing
     * stops and the items built so far are returned.
     */
    public List<SpecialVo> getSpecialBanner() {
        if (data == null) {
            return null;
        }
        List<SpecialVo> list = new ArrayList<>();
        try {//解析数据，给拿到的数据设置类型
            int size = data.size();
            for (int i = 0; i < size; i++) {
                JSONObject o = (JSONObject) data.get(i);
                SpecialVo vo = new SpecialVo();
                if (o.containsKey("链接地址")) {
                    vo.setLinkURL(o.getString("链接地址"));
                    vo.setPicURL(o.getString("图片地址"));
                    vo.setTitle(o.getString("分类名"));
                }
                list.add(vo);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }

        return list;
    }
}
