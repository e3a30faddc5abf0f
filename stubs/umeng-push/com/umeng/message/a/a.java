// Stand-in for Umeng push's message (obfuscated name a.a), written from the callers: the activity it names (s) and its extras (u).
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

public class a {
    public String s = "";
    public Map<String, String> u = new HashMap<String, String>();
}
