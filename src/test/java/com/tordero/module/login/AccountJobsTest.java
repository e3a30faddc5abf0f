/*
 * Each test starts from the launched app on the login screen, reached from the me tab, and moves
 * through the register, login, retrieve, reset, bind and password-change screens with one
 * AppDriver. SMS codes are read from the backend by phone with backend.lastCode, and captchas from
 * CaptchaHelper's current code, so the tests type the values the app expects. Helpers leave the
 * app at a known screen; registered, for one, ends on the login form. Results are read from
 * UserManager, where an empty id means nobody is logged in, and from the hint views under the
 * fields.
 */
package com.tordero.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.me.account.AccountSafeActivity;
import com.tordero.module.me.account.BindPhoneActivity;
import com.tordero.user.UserManager;
import com.tordero.util.CaptchaHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, each through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends BackendTestBase {

    private final AppDriver app = new AppDriver();

    /** Starts the app and opens its login screen from the "me" tab. */
    @Before
    public void openLogin() throws Exception {
        app.launch();
        // The six-second wait lets startup finish before the tabs are tapped.
        app.waitFor(6000);
        toLogin();
    }

    /** Opens the login screen from the "me" tab, entered afresh, so that it shows the login state as it is now. */
    private void toLogin() throws Exception {
        // Going through the home tab first re-enters the me tab, so its login button reflects the
        // current login state.
        app.tap("home_container");
        app.tap("personal_container");
        app.tap("btn_login");
    }

    /** From the login screen: registers the phone with the code the server sent to it. */
    private void register(String phone, String password, String code) throws Exception {
        app.tap("txt_register");
        app.type("et_user_name", phone);
        // The code must be sent before it is read: lastCode has the phone's code only after this
        // tap and the one-second wait; a code passed in overrides it for the wrong-code case.
        app.tap("txt_get_message");
        app.waitFor(1000);
        app.type("et_password", password);
        app.type("et_verification_code", code != null ? code : backend.lastCode(phone));
        app.tap("btn_register");
        app.waitFor(2000);
    }

    /** Registers, logs out and is back at the login screen; returns the new user's id. */
    private String registered(String phone, String password) throws Exception {
        register(phone, password, null);
        // The id is read while still logged in, before logOut.
        String userId = UserManager.getUserId();
        logOut();
        toLogin();
        return userId;
    }

    private void login(String account, String password) throws Exception {
        app.type("et_user_name", account);
        app.type("et_password", password);
        app.tap("btn_login");
        app.waitFor(2000);
    }

    /** From the login screen: registers a user name, typing the captcha shown; returns the new user's id. */
    private String registerName(String name) throws Exception {
        app.tap("txt_register");
        app.type("et_user_name", name);
        app.type("et_password", "abc123");
        // Registering a user name takes the captcha on screen rather than an SMS code.
        app.type("et_verification_code", CaptchaHelper.getInstance().getCode());
        app.tap("btn_register");
        app.waitFor(2000);
        return UserManager.getUserId();
    }

    /** From the login screen: asks to retrieve the phone's account and has the code sent to it. */
    private void retrieve(String phone) throws Exception {
        app.tap("login_retrieve");
        app.type("et_user_name", phone);
        app.type("et_verification_code", CaptchaHelper.getInstance().getCode());
        // btn_next checks the captcha and the account; sh_reset_phone then picks the phone reset,
        // which sends the SMS code the caller reads with lastCode.
        app.tap("btn_next");
        app.waitFor(1000);
        app.tap("sh_reset_phone");
        app.waitFor(1000);
    }

    /** Registers and logs in, then opens the password change from the "me" tab's account safety. */
    private String toPasswordChange(String phone) throws Exception {
        String userId = registered(phone, "abc123");
        login(phone, "abc123");
        app.tap("personal_container");
        app.tap("account_safe");
        app.waitFor(1000);
        app.tap("txt_edit_password");
        return userId;
    }

    /** Moves the focus from this field to the password field, as a user going on would. */
    private void leave(String id) throws Exception {
        app.find(id).requestFocus();
        // Moving the focus away runs the field's check, and the one-second wait lets its result
        // arrive.
        app.find("et_password").requestFocus();
        app.waitFor(1000);
    }

    private String shown(String id) {
        View view = app.find(id);
        // A hidden hint view reads as empty, so a test can tell no message from a message.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void registersWithTheSmsCodeTheServerSent() throws Exception {
        register("13755500001", "abc123", null);

        assertFalse(UserManager.getUserId().isEmpty());
        assertEquals("13755500001", UserManager.getUserData().tel);
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void anEmptyPasswordOrNameIsToldAndNotRegistered() throws Exception {
        // The empty password is caught with a hint, and no user is logged in.
        register("13755500009", "", null);

        assertEquals("必须为6-16位的英文和数字", shown("txt_password_info"));
        assertTrue(UserManager.getUserId().isEmpty());

        // Still on the register screen, the name is cleared and the rest filled in, so the name
        // check is the one that fails.
        app.type("et_user_name", "");
        app.type("et_password", "abc123");
        app.type("et_verification_code", CaptchaHelper.getInstance().getCode());
        app.tap("btn_register");
        app.waitFor(2000);
        assertEquals("必须为2-10位的中英文或手机号或邮箱", shown("txt_user_name_info"));
        assertTrue(UserManager.getUserId().isEmpty());
    }

    @Test
    public void logsInWithTheRegisteredPassword() throws Exception {
        String userId = registered("13755500002", "abc123");
        login("13755500002", "abc123");

        assertEquals(userId, UserManager.getUserId());
        assertEquals("13755500002", UserManager.getUserData().tel);
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void loginRefusesAWrongPasswordAndTellsOfAnUnknownName() throws Exception {
        registered("13755500003", "abc123");
        login("13755500003", "abc999");
        assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getUserId().isEmpty());
        assertEquals(LoginActivity.class, app.current().getClass());
        // After the refusal the login button is enabled again, so the user can retry.
        assertTrue(app.find("btn_login").isEnabled());

        app.type("et_user_name", "13755509999");
        // An unknown name is reported when the field loses focus, before any login is tried.
        leave("et_user_name");
        assertEquals("用户名不存在", shown("txt_user_name_info"));
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
        String userId = registered("13755500004", "abc123");
        retrieve("13755500004");
        // The reset takes the code the backend sent for this phone with retrieve.
        app.type("sh_reset_code", backend.lastCode("13755500004"));
        app.type("sh_reset_password", "new456");
        app.tap("sh_verification_btn");
        app.waitFor(1000);

        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.current().getClass());
        login("13755500004", "new456");
        assertEquals(userId, UserManager.getUserId());
    }

    @Test
    public void registerRefusesAWrongCodeAndATakenPhone() throws Exception {
        registered("13755500005", "abc123");
        // A new phone with a fixed wrong code stays on the register screen with the code hint
        // shown.
        register("13755500006", "abc123", "000000");
        assertEquals(RegisterActivity.class, app.current().getClass());
        assertEquals(View.VISIBLE, app.find("txt_vc_info").getVisibility());
        assertTrue(UserManager.getUserId().isEmpty());

        // A phone already registered is reported as the name field loses focus.
        app.type("et_user_name", "13755500005");
        leave("et_user_name");
        assertEquals("该手机号已注册，请直接登录", shown("txt_user_name_info"));
    }

    @Test
    public void retrieveRefusesAWrongCaptchaAndAnUnknownAccount() throws Exception {
        app.tap("login_retrieve");
        app.type("et_user_name", "13755509999");
        // Adding a character makes the typed captcha differ from the real one; the hint is read
        // without a wait, so it shows at once.
        app.type("et_verification_code", CaptchaHelper.getInstance().getCode() + "x");
        app.tap("btn_next");
        assertEquals("验证码有误", shown("txt_vc_info"));

        app.type("et_verification_code", CaptchaHelper.getInstance().getCode());
        app.tap("btn_next");
        app.waitFor(1000);
        // With the right captcha the account is checked and found missing, and the screen stays
        // open.
        assertEquals("用户名不存在", shown("txt_user_name_info"));
        assertEquals(RetrieveActivity.class, app.current().getClass());
    }

    @Test
    public void resetRefusesAWrongSmsCode() throws Exception {
        String userId = registered("13755500007", "abc123");
        retrieve("13755500007");
        // With a wrong code the password is not reset, so the old one still logs in below.
        app.type("sh_reset_code", "000000");
        app.type("sh_reset_password", "new456");
        app.tap("sh_verification_btn");
        app.waitFor(1000);

        assertEquals("验证码错误", shown("sh_reset_sms_code_error_tip"));
        app.back();
        toLogin();
        login("13755500007", "abc123");
        assertEquals(userId, UserManager.getUserId());
    }

    @Test
    public void registersAUserNameWithTheCaptchaThenBindsAPhone() throws Exception {
        String userId = registerName("zhanghu");
        // A user name has no phone, so registering one leads to the bind screen.
        assertEquals(BindPhoneActivity.class, app.current().getClass());
        app.type("et_phone", "13755500008");
        app.tap("btn_get_phone_code");
        app.waitFor(1000);
        app.type("et_vc_code", backend.lastCode("13755500008"));
        app.tap("btn_bind");
        app.waitFor(1000);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("13755500008", UserManager.getUserData().tel);
        logOut();
        toLogin();
        // Logging in by the bound phone with the name's password reaches the same id, so the phone
        // was bound to that account.
        login("13755500008", "abc123");
        assertEquals(userId, UserManager.getUserId());
    }

    @Test
    public void changesThePasswordFromAccountSafety() throws Exception {
        String userId = toPasswordChange("13755500009");
        app.type("old_word", "abc123");
        app.type("new_word", "new456");
        app.type("re_word", "new456");
        app.tap("to_change");
        app.waitFor(1000);

        assertEquals(AccountSafeActivity.class, app.current().getClass());
        logOut();
        // After logOut, back leaves account safety before the login screen is opened again.
        app.back();
        toLogin();
        login("13755500009", "new456");
        assertEquals(userId, UserManager.getUserId());
    }

    @Test
    public void passwordChangeRefusesAMismatchAndAWrongOldPassword() throws Exception {
        toPasswordChange("13755500010");
        app.type("old_word", "abc999");
        app.type("new_word", "new456");
        app.type("re_word", "new457");
        app.tap("to_change");
        // A mismatch is caught on screen before the old password is sent.
        assertEquals("两次输入的密码不一样！", shown("show3"));

        app.type("re_word", "new456");
        app.tap("to_change");
        app.waitFor(1000);
        // The wrong old password is refused, with a toast, and the change screen stays open.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(PassWordChangeActivity.class, app.current().getClass());
    }

    @Test
    public void bindsAPhoneWhenAWebPageAsks() throws Exception {
        String userId = registerName("lisiwu");
        app.back();
        // The web-page case is reached by starting BindMobileActivity with isWeb set, from the
        // screen left after going back from the bind screen.
        app.current().startActivityForResult(new Intent(app.current(), BindMobileActivity.class).putExtra("isWeb", true), 1);
        app.waitFor(300);
        app.type("et_input_phone", "13755500011");
        app.tap("btn_get_sms");
        app.waitFor(1000);
        app.type("et_input_sms", backend.lastCode("13755500011"));
        app.tap("btn_bind");
        app.waitFor(1000);

        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals("13755500011", UserManager.getUserData().tel);
        logOut();
        toLogin();
        login("13755500011", "abc123");
        assertEquals(userId, UserManager.getUserId());
    }
}
