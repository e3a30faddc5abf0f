/*
 * Tests the talent-talk screens by opening the star_container tab and acting on the list activity
 * embedded in it. Posts are found by content rather than position, since posts added by other
 * tests may sit above the seeded ones; openPost turns a content into an adapter position and
 * returns the detail screen that opens. Tests that need a user call logIn first, and some set
 * state through PraiseRequest or CollectRequest with send before any screen opens. The helpers
 * contents, text, praiseCount and shows read results off whichever activity is passed in.
 */
package com.tordero.module.darenshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;
import com.tordero.module.darenshuo.entities.NotifyJsonListVo;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.module.darenshuo.label.LabelTogetherActivity;
import com.tordero.module.darenshuo.request.CollectRequest;
import com.tordero.module.darenshuo.request.PraiseRequest;
import com.tordero.module.login.LoginActivity;
import com.tordero.net.ApiResponse;
import com.tordero.user.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The talent-talk screens, driven as a user drives them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DarenshuoTest extends BackendTestBase {

    /**
     * Contents of the seeded posts, listed in the order the list shows them; openPost and the
     * assertions match on these exact strings.
     */
    private static final String FOUNDATION = "新入手的粉底，服帖不卡粉。", GREEN_TEA = "绿茶籽精华，油皮夏天的救星。",
            NIGHT_REPAIR = "夜间修护就靠它，坚持一个月效果明显。";

    private final AppDriver driver = new AppDriver();

    @Test
    public void postListShowsTheBackendsPostsNewestFirst() throws Exception {
        Activity list = openStarSays();

        List<String> posts = contents(list, R.id.star_say_list, NotifyJsonListVo.class);
        // Only the last three posts are compared, because posts published by other tests come
        // before the seeded three.
        assertEquals(Arrays.asList(FOUNDATION, GREEN_TEA, NIGHT_REPAIR), posts.subList(posts.size() - 3, posts.size()));
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("美妆达人Lily", "夏日清爽", "晒单")));
    }

    @Test
    public void detailShowsThePostWithItsAuthorTagsAndProduct() throws Exception {
        Activity detail = openPost(openStarSays(), NIGHT_REPAIR);

        assertEquals("夜间修护就靠它，坚持一个月效果明显。", text(detail, R.id.txt_introduce));
        assertEquals("美妆达人Lily", text(detail, R.id.txt_user_name));
        assertEquals("特润修护精华露30ml", text(detail, R.id.txt_sku));
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("夏日清爽", "护肤")));
    }

    @Test
    public void praiseAndCollectShowOnTheNextRead() throws Exception {
        logIn();
        Activity list = openStarSays();
        // The count is read before the taps, so the check after reopening does not depend on the
        // seeded number.
        int praises = praiseCount(openPost(list, GREEN_TEA));
        bottomBar("img_praise");
        bottomBar("img_collect");
        // Going back and reopening loads the detail again, so the checks read what the backend now
        // holds and not the first screen's state.
        driver.back();

        Activity again = openPost(list, GREEN_TEA);
        assertEquals(praises + 1, praiseCount(again));
        // shows compares the resource id the drawable was loaded from, which tells the pressed
        // icon from the plain one.
        assertTrue(shows(again.findViewById(R.id.img_introduce_praise), R.drawable.praise_pressed));
        assertTrue(shows(again.findViewById(R.id.img_collect), R.drawable.collect_select));
    }

    @Test
    public void aCommentIsAddedAndTheDetailListsIt() throws Exception {
        String nick = logIn().nick;
        Activity detail = openPost(openStarSays(), GREEN_TEA);
        writeComment(detail, "油皮亲测好用");

        assertTrue(driver.visibleTexts().containsAll(Arrays.asList(nick, "油皮亲测好用")));
    }

    @Test
    public void aPostWithAPhotoAndATagIsPublishedFromTheTabsPublishEntryIntoTheFeed() throws Exception {
        String nick = logIn().nick;
        Activity list = openStarSays();
        // The publish entry is opened, left and opened again, and the flow goes on from the second
        // opening.
        driver.tap("drs_star_container");
        driver.back();
        driver.tap("drs_star_container");
        driver.tap("img_star_photo");
        driver.tap("image");
        // Here tap and type are given visible texts instead of id names, as with the buttons and
        // the tag below.
        driver.tap("完成");
        assertEquals(ResultActivity.class, driver.current().getClass());
        driver.type("说说你的使用心得", "夏天用着很清爽");
        driver.tap("添加标签");
        driver.tap("晒单");
        driver.tap("确定");
        driver.tap("发布");
        // contents skips items that are not posts, so its index 0 is the newest post; the wait
        // ends when that is the new one.
        driver.waitUntil(() -> contents(list, R.id.star_say_list, NotifyJsonListVo.class).get(0).equals("夏天用着很清爽"));

        assertTrue(driver.visibleTexts().containsAll(Arrays.asList(nick, "夏天用着很清爽", "晒单")));
        // The new post sits at adapter position 1, one past the item at position 0, and holds the
        // single photo picked.
        assertEquals(1, ((NotifyJsonListVo) ((AdapterView<?>) list.findViewById(R.id.star_say_list)).getItemAtPosition(1)).getImageSize());
    }

    @Test
    public void aTagsPageListsItsPosts() throws Exception {
        Activity list = openStarSays();
        AdapterView<?> tags = (AdapterView<?>) list.findViewById(R.id.hl_label);
        // Clicks the first tag of the tag list; waitFor returns the activity in front once the
        // wait is over.
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        Activity tagPage = driver.waitFor(2000);

        assertEquals(LabelTogetherActivity.class, tagPage.getClass());
        assertEquals("夏日清爽", text(tagPage, R.id.txt_name));
        // The tag page's TagPost items are read with the same getContent call, so only the two
        // seeded posts with that tag are listed.
        assertEquals(Arrays.asList("绿茶籽精华，油皮夏天的救星。", "夜间修护就靠它，坚持一个月效果明显。"), contents(tagPage, R.id.gv_labels, TagPost.class));
    }

    @Test
    public void ownPageShowsTheUserAndWhatTheyCollected() throws Exception {
        String nick = logIn().nick;
        // Collects post 2 through the request, so the own page has a collected post without
        // driving the detail screen.
        ApiResponse collected = send(c -> new CollectRequest(true, UserManager.getUserId(), "2", c).send());
        assertTrue(collected.isSuccess);
        openStarSays();
        driver.tap("drs_personal_container");
        driver.waitFor(2000);
        driver.tap("collect_my_container");
        Activity own = driver.waitFor(2000);

        // The own page is a TabActivity, so the check is on the activity current inside it.
        assertEquals(HomepageMyActivity.class, ((TabActivity) own).getLocalActivityManager().getCurrentActivity().getClass());
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList(nick, "绿茶籽精华，油皮夏天的救星。")));
    }

    @Test
    public void tappingAnEmojiPutsItIntoTheComment() throws Exception {
        logIn();
        Activity detail = openPost(openStarSays(), FOUNDATION);
        driver.tap("txt_write_comment");
        driver.keyboard(true);
        driver.tap("img_emoji");
        // The emoji pager's first page is an AdapterView, and a click on its first cell puts that
        // emoji into the comment.
        AdapterView<?> page = (AdapterView<?>) ((ViewGroup) driver.find("emoji_viewpager")).getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);

        // Character.toChars gives two chars for a code point above 0xFFFF, so the field must hold
        // exactly that pair of chars and nothing else.
        assertEquals(new String(Character.toChars(0x1f600)), text(detail, R.id.et_comment));
    }

    @Test
    public void aGuestIsSentToLoginToCommentOrCollect() throws Exception {
        Activity list = openStarSays();
        // A guest tapping the comment entry on the list is sent to login at once.
        driver.tap("comment_container");
        assertEquals(LoginActivity.class, driver.current().getClass());
        driver.back();

        openPost(list, FOUNDATION);
        bottomBar("img_collect");
        assertEquals(LoginActivity.class, driver.current().getClass());
    }

    @Test
    public void aSecondTapUncollectsButNeverPraisesTwice() throws Exception {
        logIn();
        // Praise and collect are set through requests first, so the taps below act on a post
        // already praised and collected.
        ApiResponse praised = send(c -> new PraiseRequest(UserManager.getUserId(), "1", c).send());
        ApiResponse collected = send(c -> new CollectRequest(true, UserManager.getUserId(), "1", c).send());
        assertTrue(praised.isSuccess && collected.isSuccess);
        Activity list = openStarSays();
        Activity detail = openPost(list, NIGHT_REPAIR);
        int praises = praiseCount(detail);
        bottomBar("img_praise");
        bottomBar("img_collect");
        // A second praise leaves the count as it was.
        assertEquals(praises, praiseCount(detail));
        driver.back();

        Activity again = openPost(list, NIGHT_REPAIR);
        assertEquals(praises, praiseCount(again));
        // A 0 matches when the view has no drawable or one not loaded from a resource, so the
        // collected icon is no longer shown.
        assertTrue(shows(again.findViewById(R.id.img_collect), 0));
    }

    @Test
    public void aPostThatIsGoneShowsTheEmptyPage() throws Exception {
        Activity list = openStarSays();
        // Post 999 is not in the data, so the detail must show its empty layout and hide the
        // scroll view.
        list.startActivity(new Intent(list, StarSaysDetailActivity.class).putExtra("postId", 999));
        Activity detail = driver.waitFor(2000);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_star_detail_empty).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void aPostLinkWithAParameterAfterItsIdOpensThatPost() throws Exception {
        Activity list = openStarSays();
        // The id is read from the link's postId even with another parameter after it; post 1 is
        // the night-repair post.
        list.startActivity(new Intent(list, StarSaysDetailActivity.class)
                .putExtra("link", "http://expert.m.example.com/expert/post_detail.html?postId=1&from=share"));
        Activity detail = driver.waitFor(2000);

        assertEquals("夜间修护就靠它，坚持一个月效果明显。", text(detail, R.id.txt_introduce));
    }

    @Test
    public void aToastTheGroupPageAsksForWithoutATimeoutShows() throws Exception {
        driver.openTab("star_container");
        driver.tap("drs_drt_container");
        // Drains the toasts shown so far, so the call after the js call returns only the toast the
        // page asked for.
        driver.newToasts();
        driver.js("callComponentToast", "{\"type\":\"toast\",\"desc\":\"你好\"}");

        assertEquals(Arrays.asList("你好"), driver.newToasts());
    }

    private Activity openStarSays() throws Exception {
        driver.openTab("star_container");
        // The tab is a TabActivity, and the list is its current embedded activity, which the list
        // helpers search.
        return ((TabActivity) driver.current()).getLocalActivityManager().getCurrentActivity();
    }

    /** Opens the post with that content from the list (other tests' posts may stand above the seed's). */
    private Activity openPost(Activity list, String content) throws Exception {
        AdapterView<?> posts = (AdapterView<?>) list.findViewById(R.id.star_say_list);
        // contents lists posts only, while the adapter holds one more item at position 0, so the
        // click goes to index + 1; a content not found gives -1 and a click at position 0.
        int index = contents(list, R.id.star_say_list, NotifyJsonListVo.class).indexOf(content);
        posts.performItemClick(null, index + 1, index + 1);
        return driver.waitFor(2000);
    }

    /** Taps a button of the detail's bottom bar (the similar posts below the post hold views of the same ids). */
    private void bottomBar(String button) throws Exception {
        Activity detail = driver.current();
        // getIdentifier turns the button's name into an id of the app's package, and the search
        // starts from bottom_container so the bar's view is the one clicked.
        detail.findViewById(R.id.bottom_container).findViewById(detail.getResources().getIdentifier(button, "id", detail.getPackageName())).performClick();
        driver.waitFor(300);
    }

    private void writeComment(Activity detail, String comment) throws Exception {
        driver.tap("txt_write_comment");
        driver.keyboard(true);
        driver.type("et_comment", comment);
        // Enter sends the comment; the two-second wait lets the detail reload and list it.
        driver.key("enter");
        driver.waitFor(2000);
    }

    private int praiseCount(Activity detail) {
        // Every non-digit is removed, so text around the number is ignored; a label with no digits
        // leaves an empty string and parseInt throws NumberFormatException.
        return Integer.parseInt(text(detail, R.id.txt_praise_num).replaceAll("\\D", ""));
    }

    private static boolean shows(View view, int drawable) {
        // The background is looked at first, then an ImageView's drawable, so a view with neither
        // has to be an ImageView.
        android.graphics.drawable.Drawable shown = view.getBackground() != null ? view.getBackground() : ((ImageView) view).getDrawable();
        return (shown == null ? 0 : shadowOf(shown).getCreatedFromResId()) == drawable;
    }

    private static <T> List<String> contents(Activity screen, int listId, Class<T> type) throws Exception {
        AdapterView<?> view = (AdapterView<?>) screen.findViewById(listId);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            // Items of other types are skipped; getContent is called by reflection, so one helper
            // serves both NotifyJsonListVo and TagPost.
            if (type.isInstance(item)) contents.add((String) type.getMethod("getContent").invoke(item));
        }
        return contents;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
