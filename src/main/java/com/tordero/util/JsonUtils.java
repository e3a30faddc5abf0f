/*
 * Reads one top-level field from a JSON text with the given Jackson ObjectMapper. It returns the
 * field's raw JSON text or maps it to a class. fromJSON and fromJSONString both call getNodeText
 * first. Empty input, a missing field and any parse or mapping error (whose stack trace is
 * printed) all give null.
 */
package com.tordero.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

public class JsonUtils {

	private ObjectMapper objectMapper = null;

	public JsonUtils(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	public String getNodeText(String node_name, String jsonStr) {
		String node_text = null;
		try {
			if (!StringUtils.isEmpty(jsonStr)) {
				JsonNode node = objectMapper.readTree(jsonStr);
				if (node != null) {
					node = node.get(node_name);
					if (node != null) {
						// toString gives the node's JSON form, so a string field comes back with
						// its quotes and escapes still in place.
						node_text = node.toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return node_text;
	}

	public <T> T fromJSON(String node_name, String jsonString, Class<T> t) {
		T vo = null;
		try {
			String jsonstr = getNodeText(node_name, jsonString);
			if (!StringUtils.isEmpty(jsonstr)) {
				vo = objectMapper.readValue(jsonstr, t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vo;
	}
	
	public <T> T fromJSONString(String node_name, String jsonString, Class<T> t) {
		T vo = null;
		try {
			String jsonstr = getNodeText(node_name, jsonString);
			if (!StringUtils.isEmpty(jsonstr)) {
				// This handles a field whose value is JSON text stored as a string. For example, a
				// field holding the string '{"n":1}' is first unquoted to {"n":1} and then mapped
				// to t.
				String tempjson=objectMapper.readValue(jsonstr, String.class);
				vo = objectMapper.readValue(tempjson, t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vo;
	}
}
