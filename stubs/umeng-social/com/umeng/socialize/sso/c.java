// Stand-in for Umeng social's SMS handler (obfuscated name c), written from the callers; see f.
package com.umeng.socialize.sso;

public class c extends f {
}
