// Stand-in for Umeng's OnlineConfigAgent under its obfuscated name com.umeng.b.a_2, written from the callers; the same agent.
package com.umeng.b;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class a_2 extends OnlineConfigAgent {
}
