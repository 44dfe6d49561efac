/*
 * Calls the app's API service directly against the Backend server, checking how refused replies
 * surface and that a saved login token lets later requests through.
 */
package com.ixrotra.baselibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrotra.baselibrary.net.exception.ApiException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {
    @BeforeClass
    public static void startBackend() {
        // The server starts once per process; if another test class already started it, the same
        // instance and its data are reused.
        Backend.start();
    }

    @Test
    public void replyWithStatusFalseReachesTheSubscriberAsApiException() {
        try {
            // blockingFirst rethrows the stream's error, so the server's refusal, a reply with
            // status false and code 422, arrives here as the ApiException itself.
            RetrofitManager.INSTANCE.getService().login(Backend.MOBILE, "wrong").blockingFirst();
            fail("a refused login must not succeed");
        } catch (ApiException e) {
            assertEquals(422, e.getCode());
            assertEquals("账号或密码错误", e.getMessage());
        }
    }

    @Test
    public void bareResultBeanWithStatusFalseIsAnApiExceptionToo() {
        try {
            RetrofitManager.INSTANCE.getService().forgetPwd(Backend.MOBILE, "000000", "abc123", "abc123").blockingFirst();
            fail("a wrong code must not reset the password");
        } catch (ApiException e) {
            assertEquals("验证码错误", e.getMessage());
        }
    }

    @Test
    public void loginSendsTheTokenWithLaterRequests() {
        String token = RetrofitManager.INSTANCE.getService().login(Backend.MOBILE, Backend.PASSWORD).blockingFirst().getData().getToken();
        // Without this token the server's auth check answers 401, and getUserInfo would not report
        // status true.
        com.ixrotra.baselibrary.entity.UserModel.getInstance().setToken(token);
        assertTrue(RetrofitManager.INSTANCE.getService().getUserInfo().blockingFirst().getStatus());
    }
}
