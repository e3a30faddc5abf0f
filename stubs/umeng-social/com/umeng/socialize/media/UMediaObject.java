// Stand-in for Umeng social's UMediaObject, written from the callers: what a share carries.
package com.umeng.socialize.media;

public interface UMediaObject {
}
