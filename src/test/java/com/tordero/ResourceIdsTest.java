/*
 * Checks, against the resources Robolectric loads, that numeric ids kept in constant classes of
 * several modules point at the expected resource type and entry name, and that a set of drawable
 * ids decode as images. Resolution goes through the one `Resources` field, and each name check
 * goes through `assertResource`.
 */
package com.tordero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.tordero.chat.R2;
import com.tordero.logistics.LogisticsRes;
import com.tordero.net.NetworkRes;
import com.tordero.share.ShareResources;
import com.tordero.view.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * An id that is not in the resources makes `getResourceEntryName` throw
     * `Resources.NotFoundException`, so the test errors instead of reporting a name mismatch. The
     * name is compared before the type.
     */
    private void assertResource(String type, String name, int id) {
        assertEquals(name, res.getResourceEntryName(id));
        assertEquals(type, res.getResourceTypeName(id));
    }

    @Test
    public void numericIdsResolveToTheirNames() {
        assertResource("drawable", "popup_blue", ResourceIds.DrawableIds.popup_blue);
        assertResource("id", "centerCrop", ResourceIds.ViewIds.centerCrop);
        assertResource("layout", "sh_listview_foot", ResourceIds.LayoutIds.sh_listview_foot);
        assertResource("drawable", "icon_new", ShareResources.DrawableRes.icon_new);
        assertResource("layout", "sh_share_layout", ShareResources.LayoutRes.sh_share_layout);
        assertResource("string", "sh_network_timeout", NetworkRes.Strings.sh_network_timeout);
        assertResource("anim", "sh_push_left_in_new", R2.Anim.sh_push_left_in_new);
        assertResource("color", "sh_logistics_white", LogisticsRes.Color2.sh_logistics_white);
        assertResource("dimen", "image_size", com.dravovo.camerasdk.ResourceIds.DimenIds.image_size);
        // A styleable constant is an array of attribute ids, and its index constant picks one of
        // them. The id read at that position must resolve to the attr named `fadeDuration`.
        assertResource("attr", "fadeDuration",
                com.tordero.view.resource.ResourceIds.Styleable.GenericDraweeView[
                        com.tordero.view.resource.ResourceIds.Styleable.GenericDraweeView_fadeDuration]);
    }

    @Test
    public void resLinkDrawablesDecodeAsImages() throws Exception {
        // the ids that screens load by "res://drawable/<id>" through Fresco
        for (int id : new int[]{2130838924, 2130838735, 2130838777, 2130837637}) {
            // `decodeStream` returns null for bytes it cannot read as a bitmap, so each id must
            // open as a raw resource and hold real image data.
            assertNotNull(BitmapFactory.decodeStream(res.openRawResource(id)));
        }
    }
}
