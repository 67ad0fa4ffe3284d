/*
 * Robolectric tests of the My Works page: its tabs, the log-in and sync panel, signing out from
 * two places, and the Done count. open builds the list activity on page 2 with the requested
 * sub-page, calls DiscoverFragmentTest.settle, and returns the fragment in page_container; the
 * tests then read its fields to check visibility and text. The signed-in user is held by
 * FirebaseAuth and the sync state by AccountSyncManager. Tests that need to start signed in set
 * both before open, and signOut clears the user after every test.
 */
package com.norsalix.art.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixvonix.lib.AccountSyncManager;
import com.norsalix.art.database.TaskDatabase;
import com.norsalix.art.database.entity.ExecuteState;
import com.norsalix.art.activity.AchievementActivity;
import com.norsalix.art.activity.PaintingTaskListActivity;
import com.norsalix.art.activity.SettingsActivity;
import com.norsalix.art.stubs.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWorksFragmentTest {

    private PaintingTaskListActivity activity;
    /**
     * The controller is kept so that tests can drive the activity's lifecycle after open.
     */
    private ActivityController<PaintingTaskListActivity> controller;

    private MyWorksFragment open(int subpage) throws InterruptedException {
        ContentServer.start();
        // key_move_to_page 2 selects this page, and key_move_to_subpage_int picks the pager item;
        // sub-page 1 is the Done tab.
        controller = Robolectric.buildActivity(PaintingTaskListActivity.class,
                new Intent().putExtra("key_move_to_page", 2).putExtra("key_move_to_subpage_int", subpage)).setup();
        activity = controller.get();
        DiscoverFragmentTest.settle(10);
        // If page_container holds some other fragment, the cast throws ClassCastException.
        return (MyWorksFragment) activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /**
     * Runs after each test so that a user signed in by one test does not stay on the FirebaseAuth
     * instance for the next.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void pagesTabsAndBadgeStrip() throws Exception {
        // Sub-page 1 opens on pager item 1 with the Done tab selected.
        MyWorksFragment fragment = open(1);
        assertEquals(4, fragment.pagerAdapter.getCount());
        assertEquals(1, fragment.pager.getCurrentItem());
        assertTrue(fragment.clTabDone.isSelected());
        // Tapping a tab moves the pager at once, and Collection is item 2.
        fragment.clTabCollection.performClick();
        assertEquals(2, fragment.pager.getCurrentItem());

        fragment.achievementBadgeListLayout.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void signInFailsThenSucceedsAndSyncs() throws Exception {
        MyWorksFragment fragment = open(0);
        // Nobody signed in: the log-in button asks for the sign-in screen.
        Intent signIn = tapLogIn();
        // loggingIn is raised while the sign-in screen is out.
        assertTrue(fragment.loggingIn);

        // Cancelled on the sign-in screen: the log-in button asks again.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // tapLogIn asserts that a fresh sign-in request was started, which is how the retry after
        // a cancel is checked.
        signIn = tapLogIn();

        // The sign-in screen comes back without a user: failure toast.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        // RESULT_OK without data counts as a failure: it shows a toast and lowers loggingIn again.
        assertEquals(activity.getString(R.string.log_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.loggingIn);

        // Ann types her e-mail on the sign-in screen and signs in: signed in, synced, her account shown.
        signIn = tapLogIn();
        // The sign-in screen is built from a copy of the requested intent, filled in and
        // submitted, and its result code and data are then fed back to the list activity as the
        // answer.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, new Intent(signIn)).setup().get();
        ((EditText) hub.findViewById(android.R.id.edit)).setText("ann@example.com");
        hub.findViewById(android.R.id.button1).performClick();
        // Submitting finishes the sign-in screen, so a result has been set.
        assertTrue(hub.isFinishing());
        shadowOf(activity).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        DiscoverFragmentTest.settle(10);
        // A successful sign-in syncs right away, and the SYNCED state and a non-empty lastSyncTime
        // show the sync completed.
        assertEquals("SYNCED", AccountSyncManager.getSyncState(activity));
        assertEquals(View.VISIBLE, fragment.logInSyncedLayout.getVisibility());
        assertEquals("ann@example.com", fragment.syncedAccountName.getText().toString());
        assertTrue(AccountSyncManager.getAccountInfo(activity).lastSyncTime.length() > 0);
        // The sync panel counts as the Done tab does: Owl, done on the server.
        assertEquals("1", fragment.tvTabDoneCount.getText().toString());
        assertEquals(1, AccountSyncManager.getAccountInfo(activity).finishedCount);
    }

    /**
     * Taps the log-in button and expects a start-for-result carrying ACTION_SIGN_IN. It returns
     * that intent so the test can answer it, and fails if nothing was started.
     */
    private Intent tapLogIn() {
        activity.findViewById(R.id.tv_log_in_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AccountSyncManager.ACTION_SIGN_IN, signIn.getAction());
        return signIn;
    }

    @Test
    public void syncStatesShowTheirPanelWhenSignedIn() throws Exception {
        // Signed in earlier, and the last sync failed: the log-in panel offers to sync.
        FirebaseAuth.getInstance().signInForTest(new FirebaseUser("u2", "Bo", null, null));
        // This is set before open, so on first show the page sees a signed-in user whose last sync
        // failed.
        AccountSyncManager.setSyncState(org.robolectric.RuntimeEnvironment.getApplication(), "FAILED");
        MyWorksFragment fragment = open(0);
        assertEquals(View.VISIBLE, fragment.llNotLogIn.getVisibility());
        assertEquals(View.VISIBLE, fragment.tvClickToSync.getVisibility());
        // With a user already signed in, the log-in button syncs instead of asking for the sign-in
        // screen, and then the synced panel shows the account's display name.
        activity.findViewById(R.id.tv_log_in_button).performClick();
        DiscoverFragmentTest.settle(10);
        assertEquals(View.VISIBLE, fragment.logInSyncedLayout.getVisibility());
        assertEquals("Bo", fragment.syncedAccountName.getText().toString());
        // The account picture's options: sign out.
        fragment.ivAccountImage.performClick();
        DiscoverFragmentTest.settle(2);
        ((AccountOptionsDialog) activity.getSupportFragmentManager().findFragmentByTag("account_options_dialog"))
                .requireView().findViewById(R.id.tv_sign_out).performClick();
        DiscoverFragmentTest.settle(2);
        // Signing out clears the current user and brings back the not-logged-in panel.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, fragment.llNotLogIn.getVisibility());
    }

    @Test
    public void settingsLogOutShowsLogInOnReturn() throws Exception {
        FirebaseAuth.getInstance().signInForTest(new FirebaseUser("u3", "Cy", null, null));
        AccountSyncManager.setSyncState(org.robolectric.RuntimeEnvironment.getApplication(), "SYNCED");
        MyWorksFragment fragment = open(0);
        assertEquals(View.VISIBLE, fragment.logInSyncedLayout.getVisibility());

        activity.findViewById(R.id.tv_settings).performClick();
        // The list activity is paused and stopped before Settings runs, so coming back goes
        // through restart and resume, where the page must notice the sign-out.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tv_log_out).performClick();
        settings.finish();
        controller.restart().start().resume();
        DiscoverFragmentTest.settle(2);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, fragment.llNotLogIn.getVisibility());
        // The synced panel is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, fragment.logInSyncedLayout.getVisibility());
    }

    @Test
    public void doneCountMatchesTheDoneList() throws Exception {
        // Done: Owl in the stand-in's list, and Cat finished on this device.
        TaskDatabase db = TaskDatabase.get(org.robolectric.RuntimeEnvironment.getApplication());
        // This marks task_02 done on this device before open, and with the one done task from the
        // content source that makes 2.
        db.putExecuteState(new ExecuteState("task_02", "Done", 100, "task_02"));
        MyWorksFragment fragment = open(1);
        assertEquals(2, doneListSize(fragment));
        assertEquals("2", fragment.tvTabDoneCount.getText().toString());

        // A second local Done added while the page is showing appears only after a pause and
        // resume, which must recount to 3.
        db.putExecuteState(new ExecuteState("task_03", "Done", 100, "task_03"));
        controller.pause().resume();
        DiscoverFragmentTest.settle(10);
        assertEquals(3, doneListSize(fragment));
        assertEquals("3", fragment.tvTabDoneCount.getText().toString());
    }

    /**
     * Counts the rv_works adapter items on pager item 1, the Done page, so that page's view must
     * already exist.
     */
    private static int doneListSize(MyWorksFragment fragment) {
        View page = fragment.pagerAdapter.getItem(1).getView();
        return ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.rv_works)).getAdapter().getItemCount();
    }
}
