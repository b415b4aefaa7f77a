/*
 * Checks the guest fallback of UserCenter under Robolectric. A guest gets an id of yk_ plus eight
 * characters and logintype yk, and keeps that id after the cached user is dropped. Logging out of
 * a phone login returns to a guest.
 */
package com.quavatra.diary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void clearCachedUser() {
        UserCenter.currentUser = null;
    }

    @Test
    public void guestStartKeepsAGuestIdAcrossReads() {
        UserCenter.loginAsGuest();

        assertFalse(UserCenter.isLoggedIn());
        String id = UserCenter.getCurrentUser().userid;
        assertTrue(id, id.matches("yk_.{8}"));
        assertEquals("yk", UserCenter.getCurrentUser().logintype);

        // Dropping the cached user forces getCurrentUser to rebuild it; getting the same id back
        // shows the guest id is kept beyond the static field.
        UserCenter.currentUser = null;
        assertEquals(id, UserCenter.getCurrentUser().userid);
    }

    @Test
    public void logoutReturnsToTheGuest() {
        UserModel user = new UserModel();
        user.userid = "1380123";
        user.logintype = "phone";
        UserCenter.saveLoginStatus("phone");
        UserCenter.setCurrentUser(user);
        assertTrue(UserCenter.isLoggedIn());

        UserCenter.logout();

        assertFalse(UserCenter.isLoggedIn());
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
        UserCenter.currentUser = null;
        assertTrue(UserCenter.getCurrentUser().userid.startsWith("yk_"));
    }
}
