/*
 * Drives the address screens of a logged-in user through one AppDriver per test. The @Before step
 * logs in, opens the personal tab and waits until AddressActivity shows its list. Tests add
 * addresses through fillForm and save, then read the list back with rows(), which gives five texts
 * per row and an empty string for each hidden view. Because rows() reads ListView children, it
 * sees only rows laid out on screen; addAddress waits on its size to know that a save has reached
 * the list.
 */
package com.tordero.module.common.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The address list of the user page: add (with the form's checks), list, set default, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Before
    public void openAddressesOfALoggedInUser() throws Exception {
        logIn();
        driver.openTab("personal_container");
        driver.tap("user_address_container");
        // Waiting until the list is shown and then one more second lets the first load settle, so
        // rows() starts from the loaded list.
        driver.waitUntil(() -> driver.current() instanceof AddressActivity && driver.find("swipeListView").isShown());
        driver.waitFor(1000);
    }

    @Test
    public void addsAnAddressWithIdCardAndListsItMaskedAsTheDefault() throws Exception {
        driver.tap("add_address_container");
        assertFalse("the form for a new address offers no delete", driver.visibleTexts().contains("删除地址"));
        fillForm("张三", "13912345678", "11010519491231002X");
        save();
        driver.waitUntil(() -> rows().size() == 1);

        // The ID number is listed with its first six characters and its last kept and eight
        // asterisks between, as in 110105********X. The address is the province picked by
        // confirming the picker, followed by the typed street, and the only address carries the
        // default mark.
        assertEquals(List.of(List.of("张三", "13912345678", "宁夏回族自治区银川市兴庆区示例路1号", "110105********X", "默认")), rows());
    }

    @Test
    public void setsAnotherAddressAsDefault() throws Exception {
        addAddress("张三", "13912345678", "");
        addAddress("李四", "13987654321", "");
        // With two added, the first one stays on top before any change.
        assertEquals("张三", rows().get(0).get(0));

        // Row 1's default control should move that address to the top with the mark, so the wait
        // checks both the size and the order.
        rowView(1).findViewById(R.id.item_right_default).performClick();
        driver.waitUntil(() -> rows().size() == 2 && "李四".equals(rows().get(0).get(0)));

        // Column 4 is the default mark; a row whose mark view is hidden reads as an empty string.
        assertEquals("默认", rows().get(0).get(4));
        assertEquals("", rows().get(1).get(4));
    }

    @Test
    public void editsAnAddress() throws Exception {
        addAddress("张三", "13912345678", "");
        ListView list = driver.find("swipeListView");
        list.performItemClick(rowView(0), 0, 0);
        driver.waitFor(300);
        assertEquals(EditAddressActivity.class, driver.current().getClass());
        assertEquals("13912345678", ((TextView) driver.find("txt_input_mobile")).getText().toString());

        driver.type("txt_input_name", "张小三");
        driver.type("txt_input_mobile", "13700000000");
        save();

        // Waiting on the whole row list covers both the reload after saving and the edited values;
        // the ID column is empty because none was given.
        driver.waitUntil(() -> rows().equals(List.of(List.of("张小三", "13700000000", "宁夏回族自治区银川市兴庆区示例路1号", "", "默认"))));
    }

    @Test
    public void aRowTappedWhileTheListReloadsOpensItsAddress() throws Exception {
        addAddress("张三", "13912345678", "");
        addAddress("李四", "13987654321", "");
        // Setting a default starts a reload; the loop polls up to 500 times, 10 ms apart, idling
        // the main looper each time, so the click below lands while the loading view is visible.
        rowView(1).findViewById(R.id.item_right_default).performClick();
        View loading = driver.current().findViewById(R.id.sh_address_loading_view);
        for (int i = 0; i < 500 && loading.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListView list = driver.find("swipeListView");
        list.performItemClick(rowView(0), 0, 0);
        driver.waitFor(300);
        assertEquals(EditAddressActivity.class, driver.current().getClass());
    }

    @Test
    public void deletesAnAddress() throws Exception {
        addAddress("张三", "13912345678", "");
        addAddress("李四", "13987654321", "");

        // Row 0 is the first address, the default one, so deleting it leaves only the second.
        rowView(0).findViewById(R.id.item_right_delete).performClick();
        driver.waitUntil(() -> rows().size() == 1 && "李四".equals(rows().get(0).get(0)));

        assertEquals("the address left becomes the default", "默认", rows().get(0).get(4));
    }

    @Test
    public void refusesAFormWithoutPhoneOrWithAnIdCardNumberThatFailsTheCheck() throws Exception {
        driver.tap("add_address_container");
        fillForm("张三", "", "");
        // A form without a mobile is refused with a toast and stays open.
        driver.tap("right_container");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        // An old 15-digit number would be stored and then break the lists, which mask the 18th character.
        driver.type("txt_input_mobile", "13912345678");
        driver.type("txt_input_pin", "110105491231002");
        driver.tap("right_container");
        // A number that fails the check is refused by a popup rather than a toast, and the
        // application's latest popup window is that tip.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("检测到身份信息有误，请检查", ((TextView) tip.getContentView().findViewById(R.id.txt_content)).getText().toString());

        // Closing the tip and going back leaves the form unsaved, so the list stays empty.
        tip.getContentView().findViewById(R.id.txt_ok).performClick();
        driver.back();
        driver.waitFor(1000);
        assertEquals(AddressActivity.class, driver.current().getClass());
        assertEquals(0, rows().size());
    }

    /**
     * The row count is taken first, so the wait ends when exactly one more row has appeared.
     */
    private void addAddress(String name, String mobile, String idCard) throws Exception {
        int before = rows().size();
        driver.tap("add_address_container");
        fillForm(name, mobile, idCard);
        save();
        driver.waitUntil(() -> rows().size() == before + 1);
    }

    /**
     * The province can only be set through the picker popup; confirming it without scrolling keeps
     * its current choice, and the 300 ms wait lets that choice reach the form.
     */
    private void fillForm(String name, String mobile, String idCard) throws Exception {
        driver.type("txt_input_name", name);
        driver.type("txt_input_mobile", mobile);
        driver.type("txt_input_address", "示例路1号");
        driver.type("txt_input_pin", idCard);
        driver.tap("txt_input_prov");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.txt_confirm).performClick();
        driver.waitFor(300);
    }

    private void save() throws Exception {
        driver.tap("right_container");
    }

    /**
     * getChildAt counts the children laid out on screen, so i is a row on screen, not an adapter
     * position.
     */
    private View rowView(int i) {
        ListView list = driver.find("swipeListView");
        return list.getChildAt(i);
    }

    /** The texts each listed address shows. */
    private List<List<String>> rows() {
        ListView list = driver.find("swipeListView");
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            // The order of these ids fixes the column indexes the tests use: 0 name, 1 mobile, 2
            // address, 3 ID number, 4 default mark.
            for (int id : new int[]{R.id.adress_name, R.id.txt_mobile, R.id.txt_address, R.id.txt_pin_num, R.id.txt_default}) {
                TextView text = list.getChildAt(i).findViewById(id);
                texts.add(text.isShown() ? text.getText().toString() : "");
            }
            rows.add(texts);
        }
        return rows;
    }
}
