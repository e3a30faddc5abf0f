/*
 * Turns org.json arrays into lists of view objects, one object per array element and in the same
 * order. Each parser creates an empty object for every element and copies only the keys that are
 * present, so absent keys leave that object's defaults. For skin attributes, the nested
 * "answerModules" value is passed to JsonUtil as JSON text and parsed by fastjson into a list.
 */
package com.tordero.util;

import com.tordero.module.common.entities.BaseSkinAttributeVo;
import com.tordero.module.common.entities.SkinAttributeVo;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.module.trade.entities.IntegralVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON与Vo的解析转换器
 *
 * 类说明：解析entity与实体类之间的转换
 */
public class JsonVoParser {

    /**
     * 将List<Special>解析为List<SpecialVo>
     *
     * @param optJSONArray specials
     * @return List<SpecialVo>
     */
    public static List<SpecialVo> parseSpecials(JSONArray optJSONArray) throws JSONException {
        List<SpecialVo> specialVos = new ArrayList<>();
        JSONObject object;
        SpecialVo specialVo;
        // The array must be non-null here; unlike parseSkinAttributes, this method does no null or
        // empty check.
        int len = optJSONArray.length();
        for (int i = 0; i < len; i++) {
            // Every element must be a JSON object: any other value, including JSON null, fails
            // this cast with ClassCastException.
            object = (JSONObject) optJSONArray.opt(i);
            specialVo = new SpecialVo();
            // The presence of "banner地址" guards both reads; if "活动链接" is missing, getString throws
            // JSONException. An element without "banner地址" still adds an empty SpecialVo, so the
            // list length equals the array length.
            if (object.has("banner地址")) {
                specialVo.setLinkURL(object.getString("活动链接"));
                specialVo.setPicURL(object.getString("banner地址"));
            }
            specialVos.add(specialVo);
        }
        return specialVos;
    }

    /**
     * 将List<Integral>解析为List<IntegralVo>
     *
     * @param optJSONArray Integral
     * @return List<IntegralVo>
     * @throws JSONException
     */
    public static List<IntegralVo> parseIntegrals(JSONArray optJSONArray) throws JSONException {
        List<IntegralVo> integralVos = new ArrayList<>();
        JSONObject object;
        IntegralVo integralVo;
        int len = optJSONArray.length();
        for (int i = 0; i < len; i++) {
            // The same rule as parseSpecials applies: each element must be a JSON object for the
            // cast to succeed.
            object = (JSONObject) optJSONArray.opt(i);
            integralVo = new IntegralVo();

            if (object.has("image")) {
                integralVo.imagePath = object.getString("image");
            }
            if (object.has("name")) {
                integralVo.skuName = object.getString("name");
            }
            if (object.has("price")) {
                integralVo.price = object.getString("price");
            }
            if (object.has("originalPrice")) {
                integralVo.originalPrice = object.getString("originalPrice");
            }
            if (object.has("id")) {
                integralVo.id = object.getString("id");
            }
            // An element that has none of the five keys still adds an IntegralVo with its default
            // fields.
            integralVos.add(integralVo);
        }
        return integralVos;
    }

    /**
     * 将List<SkinAttribute>解析为List<SkinAttributeVo>
     *
     * @param skinAttributes SkinAttributes
     * @return List<SkinAttributeVo>
     * @throws JSONException
     */
    public static List<SkinAttributeVo> parseSkinAttributes(JSONArray skinAttributes) throws JSONException {
        List<SkinAttributeVo> skinAttributeVos = new ArrayList<>();
        // Null or empty input returns a new empty list, never null.
        if (skinAttributes == null || skinAttributes.length() <= 0) {
            return skinAttributeVos;
        }
        JSONObject object;
        SkinAttributeVo skinAttributeVo;
        for (int i = 0; i < skinAttributes.length(); i++) {
            // optJSONObject gives null for a non-object element, and the has() call below would
            // then throw NullPointerException.
            object = skinAttributes.optJSONObject(i);
            skinAttributeVo = new SkinAttributeVo();
            if (object.has("content")) {
                skinAttributeVo.setContent(object.getString("content"));
            }
            if (object.has("gmtCreate")) {
                skinAttributeVo.setGmtCreate(object.getString("gmtCreate"));
            }
            if (object.has("gmtModified")) {
                skinAttributeVo.setGmtModified(object.getString("gmtModified"));
            }
            if (object.has("id")) {
                skinAttributeVo.setId(object.getString("id"));
            }
            if (object.has("questionModuleType")) {
                skinAttributeVo.setQuestionModuleType(object.getString("questionModuleType"));
            }
            if (object.has("questionType")) {
                skinAttributeVo.setQuestionType(object.getString("questionType"));
            }
            if (object.has("answerModules")) {
                // getString yields the nested array's JSON text, which fastjson parses again; if
                // that fails, the error is logged and a null list is set instead of an exception.
                skinAttributeVo.setBaseSkinAttributeVos(JsonUtil.parseList(object.getString("answerModules"), BaseSkinAttributeVo.class));
            }
            skinAttributeVos.add(skinAttributeVo);
        }
        return skinAttributeVos;
    }
}
