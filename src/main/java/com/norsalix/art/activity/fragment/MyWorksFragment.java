/*
 * Drives the My Works screen: a tabbed pager of task lists, an account panel and an achievement
 * badge strip. onViewCreated looks up the views, wires the pager, tab, account and badge
 * listeners, and creates the view models whose state it observes. It must run with an attached
 * activity first, because onResume, scrollToTop, updateScrollToTopButton and onDestroyView read
 * fields only it assigns. Page changes flow through selectTab and updateScrollToTopButton. Sign-in
 * results arrive in onActivityResult and go on to the callback classes, and the loggingIn flag is
 * cleared on each sign-in outcome.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixvonix.lib.AccountClickListener;
import com.ixvonix.lib.AccountHelper;
import com.ixvonix.lib.AccountObserver;
import com.ixvonix.lib.AccountSyncManager;
import com.ixvonix.lib.AccountViewModel;
import com.ixvonix.lib.AccountViewModelFactory;
import com.ixvonix.lib.AchievementAdapter;
import com.ixvonix.lib.AchievementListClickListener;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.BaseFragment;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.ClickListener;
import com.ixvonix.lib.DataObserver;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.LibraryViewModel;
import com.ixvonix.lib.LibraryViewModelFactory;
import com.ixvonix.lib.LogInClickListener;
import com.ixvonix.lib.MyWorksStateObserver;
import com.ixvonix.lib.MyWorksViewModel;
import com.ixvonix.lib.MyWorksViewModelFactory;
import com.ixvonix.lib.NewClickListener;
import com.ixvonix.lib.RemoteConfig;
import com.ixvonix.lib.SectionClickListener;
import com.ixvonix.lib.SessionTracker;
import com.ixvonix.lib.SettingsClickListener;
import com.ixvonix.lib.SignInCallback;
import com.ixvonix.lib.Styleable;
import com.ixvonix.lib.SyncStartCallback;
import com.ixvonix.lib.SyncStateObserver;
import com.ixvonix.lib.TabClickListener;
import com.ixvonix.lib.TipsClickListener;
import com.ixvonix.lib.ViewLookup;
import com.norsalix.art.view.CustomViewPager;
import com.norsalix.art.view.GradientTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyWorksFragment extends BaseFragment {
    /**
     * Log tag, also used by the account callback classes in this package.
     */
    public static final String TAG = MyWorksFragment.class.getSimpleName();

    @Nullable
    public ConstraintLayout logInSyncedLayout;
    @Nullable
    public AppCompatTextView syncedAccountName;
    @Nullable
    public AppCompatTextView syncedFinishedPicturesValue;
    @Nullable
    public AppCompatTextView syncedBadgeCount;
    @Nullable
    public AppCompatTextView syncedBadgeCountValue;
    @Nullable
    public AppCompatTextView syncedLastSyncTime;
    @Nullable
    public AppCompatTextView syncedLastSyncTimeValue;
    @Nullable
    public LinearLayout logInLoggingOutLayout;
    @Nullable
    public AppCompatTextView loggingOutAccountName;
    @Nullable
    public ConstraintLayout achievementBadgeListLayout;
    @Nullable
    public RecyclerView achievementBadgeRecycler;
    @Nullable
    public View widgetView;
    /**
     * Built in onViewCreated for the badge strip; its click listener opens the achievement screen.
     */
    @Nullable
    public AchievementAdapter achievementAdapter;
    /**
     * Declared non-null but assigned only in onViewCreated; onResume refreshes it and throws if it
     * was never set.
     */
    public MyWorksViewModel model;
    /**
     * Created only when the view is made while signed in. It lives in this fragment's
     * ViewModelStore, so a recreated view gets the same instance.
     */
    @Nullable
    public AccountViewModel syncViewModel;
    /**
     * Cleared on every sign-in outcome: on a cancel in onActivityResult, and on success or failure
     * in SignInResultCallback.
     */
    public boolean loggingIn;
    /**
     * Optional listener; PagerScrollLock forwards its boolean here before changing any views, and
     * a null listener is skipped.
     */
    @Nullable
    public Function1<? super Boolean, Unit> onVisibilityChanged;
    /**
     * Assigned in onViewCreated; the methods that read it throw when it is still null.
     */
    public ViewPager pager;
    public MyWorksPagerAdapter pagerAdapter;
    public ConstraintLayout clTabInProgress;
    public AppCompatTextView tvTabInProgressLabel;
    public ConstraintLayout clTabDone;
    public AppCompatTextView tvTabDoneLabel;
    public AppCompatTextView tvTabDoneCount;
    /**
     * Both not-highlight areas are shown while PagerScrollLock's flag is true and hidden
     * otherwise; the tab one is looked up by name and may be absent.
     */
    @Nullable
    public View notHighlightArea;
    @Nullable
    public View notHighlightAreaTab;
    public ConstraintLayout clTabCollection;
    public AppCompatTextView tvTabCollectionLabel;
    public ConstraintLayout clTabUpload;
    public AppCompatTextView tvTabUploadLabel;
    public View vTopView;
    public View vTopSpace;
    public AppCompatImageView ivScrollToTop;
    @Nullable
    public AppCompatImageView ivNew;
    @Nullable
    public ViewGroup clContainer;
    @Nullable
    public AppCompatImageView ivAccountImage;
    @Nullable
    public LinearLayout llNotLogIn;
    @Nullable
    public LinearLayout llLogInSyncing;
    @Nullable
    public AppCompatTextView tvSyncingAccountName;
    @Nullable
    public AppCompatTextView tvSyncingDescription;
    @Nullable
    public AppCompatTextView tvClickToSync;

    /**
     * Does nothing once the fragment has no activity. Otherwise it signs in through
     * AccountSyncManager with a SignInCallback bound to this fragment. The boolean is passed
     * through unchanged; both account callbacks pass true for their prompting path and false for
     * the silent one.
     */
    public static final void startLogin(MyWorksFragment fragment, boolean isFirstLogin) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            SignInCallback callback = new SignInCallback(activity, fragment);
            AccountSyncManager.signIn(activity, callback, isFirstLogin);
        }

    }

    /**
     * Uses the same activity guard as startLogin, then runs the sync check with a
     * SyncStartCallback bound to this fragment.
     */
    public static final void startSync(MyWorksFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            SyncStartCallback callback = new SyncStartCallback(activity, fragment);
            AccountSyncManager.checkSync(activity, callback);
        }

    }

    /**
     * Reads isSelected, so callers must set the selected state first; selectTab sets it before
     * calling here.
     */
    public static void refreshGradient(GradientTextView tv) {
        if (tv.isSelected()) {
            tv.showGradient();
        } else {
            tv.hideGradient();
        }
    }

    /**
     * Positions 0 to 3 map to the in-progress, done, collection and upload tabs. Each container
     * and label is selected only when its index matches, so any other position deselects all four.
     * For example, selectTab(2) selects only the collection tab and label. Only that label then
     * shows its gradient, and with tabBoldEnabled only it is bold.
     */
    public final void selectTab(int position) {
        clTabInProgress.setSelected(position == 0);
        clTabDone.setSelected(position == 1);
        clTabCollection.setSelected(position == 2);
        clTabUpload.setSelected(position == 3);

        tvTabInProgressLabel.setSelected(position == 0);
        tvTabDoneLabel.setSelected(position == 1);
        tvTabCollectionLabel.setSelected(position == 2);
        tvTabUploadLabel.setSelected(position == 3);

        // A label is refreshed only when the layout gives it the gradient view type; plain text
        // views are skipped.
        GradientTextView gradientView = tvTabInProgressLabel instanceof GradientTextView ? (GradientTextView) tvTabInProgressLabel : null;

        if (gradientView != null) {
            refreshGradient(gradientView);
        }

        gradientView = tvTabDoneLabel instanceof GradientTextView ? (GradientTextView) tvTabDoneLabel : null;

        if (gradientView != null) {
            refreshGradient(gradientView);
        }

        // This method never sets a selected state on the done count, so its gradient follows
        // whatever state it already holds when this runs.
        gradientView = tvTabDoneCount instanceof GradientTextView ? (GradientTextView) tvTabDoneCount : null;

        if (gradientView != null) {
            refreshGradient(gradientView);
        }

        gradientView = tvTabCollectionLabel instanceof GradientTextView ? (GradientTextView) tvTabCollectionLabel : null;

        if (gradientView != null) {
            refreshGradient(gradientView);
        }

        gradientView = tvTabUploadLabel instanceof GradientTextView ? (GradientTextView) tvTabUploadLabel : null;

        if (gradientView != null) {
            refreshGradient(gradientView);
        }

        // Bold styling is applied only when the flag is on; with it off, the typefaces are left as
        // they are.
        if ((Boolean) FeatureFlags.tabBoldEnabled.getValue()) {

            setTabBold(tvTabInProgressLabel, position == 0);
            setTabBold(tvTabDoneLabel, position == 1);
            setTabBold(tvTabCollectionLabel, position == 2);
            setTabBold(tvTabUploadLabel, position == 3);

        }
    }

    /**
     * For bold, the tab gets Roboto-Medium when the font flag is on and the platform bold face
     * otherwise. Not bold rebuilds the face from MineTabDefaultStyle: the string at index 10 of
     * the TextAppearance attributes is the family name and the int at index 2 is the style. With
     * no context, an unbolded tab keeps its current face.
     */
    public final void setTabBold(AppCompatTextView tabView, boolean bold) {
        if (bold) {
            tabView.setTypeface(FeatureFlags.useRobotoFont() ? FontUtils.instance.getTypeface(tabView.getContext(), "Roboto-Medium.ttf") : Typeface.DEFAULT_BOLD);
        } else {

            Context context = getContext();

            if (context != null) {

                TypedArray array = context.obtainStyledAttributes(R.style.MineTabDefaultStyle, Styleable.TextAppearance);

                if (array != null) {
                    // The style falls back to normal when the attribute is missing.
                    tabView.setTypeface(Typeface.create(array.getString(10), array.getInt(2, Typeface.NORMAL)));
                    // TypedArray must be recycled once its values are read.
                    array.recycle();
                }

            }
        }

    }

    /**
     * Scrolls whichever task list is on the current page back to its first item, then hides the
     * scroll-to-top button. It returns at once if the adapter or the button were never assigned,
     * but still throws if the pager was not.
     */
    @Override
    public final void scrollToTop() {
        if (this.pagerAdapter == null || this.ivScrollToTop == null) {
            return;
        }

        MyWorksPagerAdapter pagerAdapter = this.pagerAdapter;
        ViewPager pager = this.pager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        // The current page may hold a LocalTaskListFragment or a PaintingTaskListFragment. Each
        // cast yields null for the other type, so only the matching list scrolls.
        Fragment item = pagerAdapter.getItem(pager.getCurrentItem());
        LocalTaskListFragment localTaskListFragment = item instanceof LocalTaskListFragment ? (LocalTaskListFragment) item : null;
        if (localTaskListFragment != null) {
            RecyclerView recyclerView = localTaskListFragment.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }

        MyWorksPagerAdapter pagerAdapter2 = this.pagerAdapter;
        if (pagerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }
        ViewPager pager2 = this.pager;
        if (pager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        Fragment item2 = pagerAdapter2.getItem(pager2.getCurrentItem());
        PaintingTaskListFragment paintingTaskListFragment = item2 instanceof PaintingTaskListFragment ? (PaintingTaskListFragment) item2 : null;
        if (paintingTaskListFragment != null) {
            RecyclerView recyclerView = paintingTaskListFragment.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }

        AppCompatImageView appCompatImageView = this.ivScrollToTop;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
            throw null;
        }
        // The button is hidden even when the page held neither list type.
        appCompatImageView.setVisibility(View.GONE);
    }

    /**
     * Returns early if llLogInSyncing is already visible, so repeated sync updates do not clear the
     * names again or log the event twice.
     */
    public final void showSyncing() {
        // A null llLogInSyncing, as in a view made while signed out, never matches this guard. In
        // that case every call runs the whole body and logs the event again.
        View view = this.llLogInSyncing;
        if ((view != null && view.getVisibility() == View.VISIBLE)) {
            return;
        }
        // The image is loaded before the names are cleared; loading needs ivAccountImage, which
        // exists only in a signed-in view.
        loadAccountImage();
        TextView textView = this.tvSyncingAccountName;
        if (textView != null) {
            textView.setText("");
        }

        TextView textView2 = this.syncedAccountName;
        if (textView2 != null) {
            textView2.setText("");
        }

        TextView textView3 = this.tvSyncingDescription;
        if (textView3 != null) {
            // The syncing description restarts at a count of 0 each time the panel is shown.
            textView3.setText(this.getString(R.string.log_in_syncing, Integer.valueOf(0)));
        }

        View view2 = this.llLogInSyncing;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }

        // The three other panel states become INVISIBLE, not GONE, so they keep their layout space
        // while hidden.
        View view3 = this.llNotLogIn;
        if (view3 != null) {
            view3.setVisibility(View.INVISIBLE);
        }

        view3 = this.logInSyncedLayout;
        if (view3 != null) {
            view3.setVisibility(View.INVISIBLE);
        }

        view3 = this.logInLoggingOutLayout;
        if (view3 != null) {
            view3.setVisibility(View.INVISIBLE);
        }

        // The click-to-sync prompt is taken out of layout while syncing.
        view3 = this.tvClickToSync;
        if (view3 != null) {
            view3.setVisibility(View.GONE);
        }

        // Unlike the panel views, the done count is required. If onViewCreated never assigned it,
        // this throws before the event is logged.
        view3 = this.tvTabDoneCount;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTabDoneCount");
            throw null;
        } else {
            view3.setVisibility(View.VISIBLE);
            AnalyticsHolder.logEvent("Login_MyWorkButton_onCreate");
        }
    }

    /**
     * Sets the last sync time on every call, even when the synced panel is already shown. In that
     * case it then returns early, so the image and account name load only when switching into this
     * state. Without an attached activity nothing changes.
     */
    public final void showSyncedAccount(String lastSyncTime) {
        FragmentActivity parentActivity = this.getActivity();

        if (parentActivity != null) {
            TextView textView = this.syncedLastSyncTimeValue;
            if (textView != null) {
                textView.setText(lastSyncTime);
            }

            View view = this.logInSyncedLayout;
            if ((view != null && view.getVisibility() == View.VISIBLE)) {
                return;
            }

            this.loadAccountImage();
            // The name comes from AccountHelper for this activity; a null result leaves the text
            // view empty.
            String accountName = AccountHelper.getAccountName(parentActivity);

            TextView textView2 = this.syncedAccountName;
            if (textView2 != null) {
                textView2.setText(accountName);
            }

            View view2 = this.llNotLogIn;
            if (view2 != null) {
                view2.setVisibility(View.INVISIBLE);
            }

            view2 = this.llLogInSyncing;
            if (view2 != null) {
                view2.setVisibility(View.INVISIBLE);
            }

            view2 = this.logInSyncedLayout;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }

            view2 = this.logInLoggingOutLayout;
            if (view2 != null) {
                view2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Loads only with an attached activity, an image view and a network connection; offline, the
     * image view keeps what it already showed.
     */
    public final void loadAccountImage() {
        FragmentActivity parentActivity = this.getActivity();

        if (parentActivity != null) {
            AppCompatImageView imageView = this.ivAccountImage;
            if (imageView != null && DeviceUtils.isOnline(parentActivity)) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                // With no signed-in Firebase user, or a user without a photo URL, Glide receives
                // null and shows the img_account fallback; a loaded photo is cropped to a circle.
                Glide.with(parentActivity).load(user != null ? user.getPhotoUrl() : null).circleCrop().fallback(R.drawable.img_account).into(imageView);
            }
        }

    }

    /**
     * Uses the current page's list scroll offset to choose between the scroll-to-top button and
     * the new button. When updateAnalytics is true, it also logs a show event for the
     * scroll-to-top button.
     */
    public final void updateScrollToTopButton(boolean updateAnalytics) {
        // The threshold is 0 unless the pager height flag is on, and then it is the pager's
        // height. With the flag off, a list scrolled 1 pixel counts as scrolled. With it on and a
        // 1200 pixel pager, an offset of exactly 1200 does not count, because the test is strictly
        // greater.
        int headerHeight = 0;

        if (FeatureFlags.isPagerHeightEnabled()) {
            ViewPager viewPager = this.pager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }

            headerHeight = viewPager.getHeight();
        }

        MyWorksPagerAdapter pagerAdapter = this.pagerAdapter;
        if (pagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }
        ViewPager pager = this.pager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        Fragment item = pagerAdapter.getItem(pager.getCurrentItem());

        LocalTaskListFragment localTaskListFragment = item instanceof LocalTaskListFragment ? (LocalTaskListFragment) item : null;
        boolean isRecyclerViewScrolled;
        // A list counts as scrolled only if it exists, is VISIBLE and is past the threshold; a
        // page of any other fragment type counts as not scrolled.
        if (localTaskListFragment != null) {
            isRecyclerViewScrolled = localTaskListFragment.recyclerView != null && localTaskListFragment.recyclerView.getVisibility() == View.VISIBLE &&
                    localTaskListFragment.recyclerView.computeVerticalScrollOffset() > headerHeight;
        } else {
            MyWorksPagerAdapter pagerAdapter2 = this.pagerAdapter;
            if (pagerAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
            ViewPager pager2 = this.pager;
            if (pager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }

            Fragment item2 = pagerAdapter2.getItem(pager2.getCurrentItem());
            PaintingTaskListFragment paintingTaskListFragment = item2 instanceof PaintingTaskListFragment ? (PaintingTaskListFragment) item2 : null;

            if (paintingTaskListFragment == null) {
                isRecyclerViewScrolled = false;
            } else {
                isRecyclerViewScrolled = paintingTaskListFragment.recyclerView != null && paintingTaskListFragment.recyclerView.getVisibility() == View.VISIBLE &&
                        paintingTaskListFragment.recyclerView.computeVerticalScrollOffset() > headerHeight;
            }
        }

        String pageName;
        if (isRecyclerViewScrolled) {
            View view = this.ivNew;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            AppCompatImageView appCompatImageView = this.ivScrollToTop;
            if (appCompatImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                throw null;
            } else {
                appCompatImageView.setVisibility(View.VISIBLE);
                // The button was made visible just above, so this check returns whenever
                // updateAnalytics is false. The show event is therefore logged only for calls
                // passing true, as from page selection.
                if (!updateAnalytics) {
                    AppCompatImageView scrollButton = this.ivScrollToTop;
                    if (scrollButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                        throw null;
                    }

                    if (scrollButton.getVisibility() == View.VISIBLE) {
                        return;
                    }
                }

                ViewPager currentPager = this.pager;
                if (currentPager != null) {
                    // Page names cover the first three tabs; the upload tab and any other index
                    // log an empty name. For example, a scroll past the threshold on page 1 logs
                    // ScrollToTop_Button_show with page set to achieve.
                    switch (currentPager.getCurrentItem()) {
                        case 0:
                            pageName = "in progress";
                            break;
                        case 1:
                            pageName = "achieve";
                            break;
                        case 2:
                            pageName = "collect";
                            break;
                        default:
                            pageName = "";
                    }

                    Bundle bundle = BundleFactory.bundleOf("page", pageName);
                    AnalyticsHolder.logEventWithParams(bundle, "ScrollToTop_Button_show");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pager");
                    throw null;
                }
            }
        } else {

            // When the list is not scrolled, the new button returns and the scroll-to-top button
            // is removed from layout.
            View newView = this.ivNew;
            if (newView != null) {
                newView.setVisibility(View.VISIBLE);
            }

            AppCompatImageView scrollButton = this.ivScrollToTop;
            if (scrollButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivScrollToTop");
                throw null;
            } else {
                scrollButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignored once the fragment has no activity. Request 9000 with RESULT_OK starts a sync handled
     * by LoginCallback, but only if AccountSyncManager reports a signed-in user. A sign-in request
     * with RESULT_OK hands the returned data to AccountHelper with a SignInResultCallback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity != null) {

            if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
                if (AccountSyncManager.isSignedIn()) {
                    // SYNCING is recorded before the sync starts; LoginCallback's onError replaces
                    // it with FAILED.
                    AccountSyncManager.setSyncState(parentActivity, "SYNCING");
                    AccountSyncManager.sync(parentActivity, new LoginCallback(parentActivity, this));
                }
            } else {

                // This branch is also reached for request 9000 when the result is not RESULT_OK.
                if (requestCode == AccountSyncManager.REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
                    SignInResultCallback callback = new SignInResultCallback(parentActivity, this);
                    AccountHelper.handleSignInResult(parentActivity, data, callback);
                } else if (requestCode == AccountSyncManager.REQUEST_SIGN_IN) {
                    // A cancelled sign-in leaves the log-in button ready for another try.
                    loggingIn = false;
                }

            }

        }

    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override
    @Nullable
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_local_task_list_container, container, false);
    }

    /**
     * Detaches the adapter from the pager before the view goes away. Throws if onViewCreated never
     * assigned the pager, which happens when it ran without an activity.
     */
    @Override
    public final void onDestroyView() {
        ViewPager pager = this.pager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        } else {
            pager.setAdapter(null);
            super.onDestroyView();
        }
    }

    /**
     * Refreshes the works model and resumes the session tracker on every resume. The model must
     * already exist, so this relies on onViewCreated having run with an activity.
     */
    @Override
    public final void onResume() {

        super.onResume();

        MyWorksViewModel myWorksViewModel = this.model;
        if (myWorksViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        myWorksViewModel.refresh();

        SessionTracker.instance.resume();

        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity != null) {

            // The widget's visibility is read again from misc_prefs on each resume. Once
            // prefIsOpenWidgetPage becomes true, the widget is hidden the next time the screen
            // resumes.
            View widgetView = this.widgetView;
            if (widgetView != null) {
                Context context = parentActivity.getApplicationContext();
                SharedPreferences pref = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                boolean isOpenWidgetPage = pref.getBoolean("prefIsOpenWidgetPage", false);
                widgetView.setVisibility(isOpenWidgetPage ? View.GONE : View.VISIBLE);
            }

        }

    }

    /**
     * Logs the achievement strip's show event on each start, but only when achievements are
     * enabled in remote config.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (RemoteConfig.enableAchievement) {
            AnalyticsHolder.logEvent("MyWorks_Honor_show");
        }
    }

    /**
     * Builds the whole screen; with no activity it does nothing, and every required field stays
     * unassigned. The steps run in this order: widget, pager and tabs, top view, account panel,
     * achievement strip, scroll buttons, view models, then the starting subpage and the final tab
     * visibility flag.
     */
    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity parentActivity = this.getActivity();
        if (parentActivity != null) {

            clContainer = (ViewGroup) view.findViewById(R.id.cl_container);

            // The widget is found by resource name, so a layout without view_widget yields id 0
            // and widgetView stays null.
            if (FeatureFlags.isWidgetEnabled()) {

                int widgetId = view.getResources().getIdentifier("view_widget", "id", parentActivity.getPackageName());
                if (widgetId != 0) {
                    View widget = view.findViewById(widgetId);
                    widgetView = widget;
                    if (widget != null) {
                        Context context = parentActivity.getApplicationContext();
                        SharedPreferences pref = context.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
                        boolean isOpenWidgetPage = pref.getBoolean("prefIsOpenWidgetPage", false);
                        widget.setVisibility(isOpenWidgetPage ? View.GONE : View.VISIBLE);
                    }
                }

            }

            View pagerView = view.findViewById(R.id.pager);
            Intrinsics.checkNotNullExpressionValue(pagerView, "view.findViewById(R.id.pager)");
            pager = (ViewPager) pagerView;

            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // Uses the child fragment manager, so the page fragments are nested in this fragment
            // rather than in the activity.
            pagerAdapter = new MyWorksPagerAdapter(parentActivity, childFragmentManager);
            pagerAdapter.scrollLockCallback = new PagerScrollLock();

            // A change in a page's task list re-checks the scroll buttons without logging an
            // event.
            LocalTaskListFragment.OnTaskChangedListener taskChangedListener = new LocalTaskListFragment.OnTaskChangedListener() {
                @Override
                public final void onTaskChanged() {
                    updateScrollToTopButton(false);
                }
            };

            pagerAdapter.taskChangedListener = taskChangedListener;
            // Both callbacks are attached to the adapter before the pager receives it.
            pager.setAdapter(pagerAdapter);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrollStateChanged(int state) {
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    selectTab(position);
                    updateScrollToTopButton(true);

                    // Page 0 logs MyWorks_InprogressPage_show and page 1 logs
                    // MyWorks_AchievePage_show. Page 2 logs MyWorks_CollectPage_onCreate instead.
                    // Any other page, such as 3, builds an empty suffix and logs MyWorks_show.
                    String page = position != 0 ?
                            (position != 1 ? (position != 2 ? "" : "_CollectPage") : "_AchievePage") : "_InprogressPage";
                    if (position == 2) {
                        AnalyticsHolder.logEvent("MyWorks_CollectPage_onCreate");
                    } else {
                        AnalyticsHolder.logEvent("MyWorks" + page + "_show");
                    }

                }
            });

            View tabView = view.findViewById(R.id.tab_in_progress);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_in_progress)");
            clTabInProgress = (ConstraintLayout) tabView;
            notHighlightArea = view.findViewById(R.id.not_highlight_area);
            notHighlightAreaTab = ViewLookup.findViewByName(parentActivity, getResources(), "not_highlight_area_tab", "id", view);
            tabView = view.findViewById(R.id.tab_done);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_done)");
            clTabDone = (ConstraintLayout) tabView;
            tabView = view.findViewById(R.id.tab_collection);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_collection)");
            clTabCollection = (ConstraintLayout) tabView;
            tabView = view.findViewById(R.id.tab_upload);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_upload)");
            clTabUpload = (ConstraintLayout) tabView;

            // Each tab's listener receives this fragment and an index. The collection tab keeps
            // its listener even when it is hidden.
            clTabInProgress.setOnClickListener(new TabClickListener(this, 0));
            clTabDone.setOnClickListener(new TabClickListener(this, 1));

            // With collection disabled remotely, both the collection tab and its label are made
            // GONE.
            Boolean enableCollection = RemoteConfig.enableCollection;
            if (!enableCollection) {
                clTabCollection.setVisibility(View.GONE);
            }

            clTabCollection.setOnClickListener(new ClickListener(this, 24));
            clTabUpload.setOnClickListener(new SectionClickListener(this, 1));

            tabView = view.findViewById(R.id.tab_in_progress_label);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_in_progress_label)");
            tvTabInProgressLabel = (AppCompatTextView) tabView;
            tabView = view.findViewById(R.id.tab_done_label);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_done_label)");
            tvTabDoneLabel = (AppCompatTextView) tabView;
            tabView = view.findViewById(R.id.tab_done_count);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_done_count)");
            tvTabDoneCount = (AppCompatTextView) tabView;
            tabView = view.findViewById(R.id.tab_collection_label);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_collection_label)");
            tvTabCollectionLabel = (AppCompatTextView) tabView;
            tabView = view.findViewById(R.id.tab_upload_label);
            Intrinsics.checkNotNullExpressionValue(tabView, "view.findViewById(R.id.tab_upload_label)");
            tvTabUploadLabel = (AppCompatTextView) tabView;

            tvTabCollectionLabel.setVisibility(enableCollection.booleanValue() ? View.VISIBLE : View.GONE);
            tvTabDoneCount.setText("0");

            // The pager is already on page 0, so ViewPager fires no page-selected callback here.
            // The tab state and show event are therefore applied directly.
            pager.setCurrentItem(0, false);
            selectTab(0);
            AnalyticsHolder.logEvent("MyWorks_InprogressPage_show");

            View settingsView = view.findViewById(R.id.iv_settings);
            Intrinsics.checkNotNullExpressionValue(settingsView, "view.findViewById(R.id.iv_settings)");
            settingsView.setOnClickListener(new SettingsClickListener(parentActivity, 0));
            View topView = view.findViewById(R.id.top_view);
            Intrinsics.checkNotNullExpressionValue(topView, "view.findViewById(R.id.top_view)");
            vTopView = topView;
            View topSpace = view.findViewById(R.id.top_space);
            Intrinsics.checkNotNullExpressionValue(topSpace, "view.findViewById(R.id.top_space)");
            vTopSpace = topSpace;
            // The top space is always GONE. With topViewEnabled on, the top view is GONE for the
            // new or compact layout and INVISIBLE, keeping its space, for other layouts. With the
            // flag off it is VISIBLE.
            topSpace.setVisibility(View.GONE);
            if ((Boolean) FeatureFlags.topViewEnabled.getValue()) {
                if (FeatureFlags.isNewLayout() || FeatureFlags.isCompactLayout()) {
                    vTopView.setVisibility(View.GONE);
                } else {
                    vTopView.setVisibility(View.INVISIBLE);
                }
            } else {
                vTopView.setVisibility(View.VISIBLE);
            }

            // The log-in panel and its button are wired whether or not somebody is signed in.
            llNotLogIn = (LinearLayout) view.findViewById(R.id.ll_not_log_in);
            AppCompatTextView logInButton = (AppCompatTextView) view.findViewById(R.id.tv_log_in_button);
            if (logInButton != null) {
                logInButton.setOnClickListener(new LogInClickListener(7, this, parentActivity));
            }

            // The other account views are looked up only when signed in. Signed out, these fields
            // stay null and the sync panel methods skip them through their null checks.
            if (AccountSyncManager.isSignedIn()) {
                AppCompatImageView accountImage = (AppCompatImageView) view.findViewById(R.id.iv_account_image);
                ivAccountImage = accountImage;
                if (accountImage != null) {
                    accountImage.setOnClickListener(new AccountClickListener(parentActivity, 1));
                }

                tvClickToSync = (AppCompatTextView) view.findViewById(R.id.tv_click_to_sync);

                AppCompatTextView notLogInDescription = (AppCompatTextView) view.findViewById(R.id.tv_not_log_in_description);
                llLogInSyncing = (LinearLayout) view.findViewById(R.id.ll_log_in_syncing);
                tvSyncingAccountName = (AppCompatTextView) view.findViewById(R.id.tv_syncing_account_name);
                AppCompatTextView syncingDescription = (AppCompatTextView) view.findViewById(R.id.tv_syncing_description);
                tvSyncingDescription = syncingDescription;
                if (syncingDescription != null) {
                    syncingDescription.setText(this.getString(R.string.log_in_syncing, Integer.valueOf(0)));
                }

                logInSyncedLayout = (ConstraintLayout) view.findViewById(R.id.cl_log_in_synced);
                syncedAccountName = (AppCompatTextView) view.findViewById(R.id.tv_synced_account_name);
                AppCompatTextView syncedFinishedPictures = (AppCompatTextView) view.findViewById(R.id.tv_synced_finished_pictures);
                syncedFinishedPicturesValue = (AppCompatTextView) view.findViewById(R.id.tv_synced_finished_pictures_value);
                syncedBadgeCount = (AppCompatTextView) view.findViewById(R.id.tv_synced_badge_count);
                syncedBadgeCountValue = (AppCompatTextView) view.findViewById(R.id.tv_synced_badge_count_value);
                // Badge counts are hidden when achievements are off or sync is disabled; the last
                // sync time below is hidden only when sync is disabled.
                if (!RemoteConfig.enableAchievement || FeatureFlags.isSyncDisabled()) {
                    View badgeView = syncedBadgeCount;
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }

                    badgeView = syncedBadgeCountValue;
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                    }
                }

                syncedLastSyncTime = (AppCompatTextView) view.findViewById(R.id.tv_synced_last_sync_time);
                syncedLastSyncTimeValue = (AppCompatTextView) view.findViewById(R.id.tv_synced_last_sync_time_value);
                if (FeatureFlags.isSyncDisabled()) {
                    View syncTimeView = syncedLastSyncTime;
                    if (syncTimeView != null) {
                        syncTimeView.setVisibility(View.GONE);
                    }

                    syncTimeView = syncedLastSyncTimeValue;
                    if (syncTimeView != null) {
                        syncTimeView.setVisibility(View.GONE);
                    }
                }

                logInLoggingOutLayout = (LinearLayout) view.findViewById(R.id.ll_log_in_logging_out);
                loggingOutAccountName = (AppCompatTextView) view.findViewById(R.id.tv_logging_out_account_name);
                Application application = parentActivity.getApplication();
                Intrinsics.checkNotNullExpressionValue(application, "parentActivity.application");
                AccountViewModelFactory accountFactory = new AccountViewModelFactory(application);
                ViewModelStore viewModelStore = this.getViewModelStore();
                // Both observers use the view lifecycle owner, so they are removed when this view
                // is destroyed, and a recreated view adds fresh ones without doubling them.
                syncViewModel = new ViewModelProvider(viewModelStore, accountFactory).get(AccountViewModel.class);
                // Either LiveData may be null, and that observer is then not added.
                MutableLiveData syncState = (MutableLiveData) syncViewModel.syncState.getValue();
                if (syncState != null) {
                    syncState.observe(this.getViewLifecycleOwner(), new SyncStateObserver(parentActivity, this));
                }

                AccountViewModel accountViewModel = syncViewModel;
                if (accountViewModel != null) {
                    MutableLiveData accountInfo = (MutableLiveData) accountViewModel.accountInfo.getValue();
                    if (accountInfo != null) {
                        accountInfo.observe(this.getViewLifecycleOwner(), new AccountObserver(this, 7));
                    }

                }
            }

            achievementBadgeListLayout = (ConstraintLayout) view.findViewById(R.id.cl_achievement_badge_list);

            // The badge strip is hidden for the compact layout or with achievements off, but its
            // click listener and adapter are still set up.
            if (FeatureFlags.isCompactLayout() || !RemoteConfig.enableAchievement) {
                View badgeListView = achievementBadgeListLayout;
                if (badgeListView != null) {
                    badgeListView.setVisibility(View.GONE);
                }
            }

            View badgeListView = achievementBadgeListLayout;
            if (badgeListView != null) {
                // A tap on the whole strip goes to the list listener; the more arrow below is
                // wired separately.
                badgeListView.setOnClickListener(new AchievementListClickListener(3, this, parentActivity));
            }

            achievementAdapter = new AchievementAdapter(parentActivity);
            // Badge taps go through AchievementClickListener, which starts AchievementActivity
            // from this fragment.
            achievementAdapter.clickListener = new AchievementClickListener(parentActivity, this);

            RecyclerView badgeRecycler = (RecyclerView) view.findViewById(R.id.rv_achievement_badge);
            achievementBadgeRecycler = badgeRecycler;
            if (badgeRecycler != null) {
                badgeRecycler.setAdapter(achievementAdapter);
            }

            RecyclerView recycler = achievementBadgeRecycler;
            if (recycler != null) {
                FragmentActivity activity = getActivity();
                // A one-span GridLayoutManager set to horizontal lays the badges out in a single
                // scrolling row.
                LinearLayoutManager manager = new GridLayoutManager(activity, 1);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler.setLayoutManager(manager);
            }

            AppCompatTextView achievementTitle = (AppCompatTextView) view.findViewById(R.id.tv_achievement_title);
            View achievementMore = view.findViewById(R.id.iv_achievement_more);
            if (achievementMore != null) {
                achievementMore.setOnClickListener(new SectionClickListener(this, 0));
            }

            View scrollToTopView = view.findViewById(R.id.iv_scroll_to_top);
            Intrinsics.checkNotNullExpressionValue(scrollToTopView, "view.findViewById(R.id.iv_scroll_to_top)");
            ivScrollToTop = (AppCompatImageView) scrollToTopView;
            ivScrollToTop.setOnClickListener(new TipsClickListener(this, 5));

            AppCompatImageView newView = (AppCompatImageView) view.findViewById(R.id.iv_new);
            ivNew = newView;
            if (newView != null) {
                newView.setOnClickListener(new NewClickListener(7, this, parentActivity));
            }

            Application application = parentActivity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "parentActivity.application");
            // The works model assigned here is the one onResume depends on; its state is observed
            // for the life of this view.
            MyWorksViewModelFactory modelFactory = new MyWorksViewModelFactory(application, 1);
            ViewModelStore modelStore = getViewModelStore();
            model = new ViewModelProvider(modelStore, modelFactory).get(MyWorksViewModel.class);
            model.getState().observe(getViewLifecycleOwner(), new MyWorksStateObserver(this, 9));

            Application libraryApplication = parentActivity.getApplication();
            Intrinsics.checkNotNullExpressionValue(libraryApplication, "parentActivity.application");
            LibraryViewModelFactory libraryFactory = new LibraryViewModelFactory(libraryApplication);
            ViewModelStore libraryStore = getViewModelStore();
            // The library model is used only for its data state observer and is not kept in a
            // field.
            LibraryViewModel libraryViewModel = new ViewModelProvider(libraryStore, libraryFactory).get(LibraryViewModel.class);
            ((LiveData) libraryViewModel.dataState.getValue()).observe(getViewLifecycleOwner(), new DataObserver(this, 7));

            // The starting page comes from key_move_to_subpage_int. Bundle.getInt returns 0 when
            // the key is absent, so the screen then stays on the in-progress tab. A value of 1
            // moves to the done tab, and the page-selected listener updates the tabs and logs.
            Bundle arguments = getArguments();
            if (arguments != null) {
                int subpage = arguments.getInt("key_move_to_subpage_int");
                pager.setCurrentItem(subpage, false);
            }

            // This runs last, so the flag hides the collection and upload tabs whatever the
            // earlier remote setting chose.
            if (FeatureFlags.isCollectionTabHidden()) {
                clTabCollection.setVisibility(View.GONE);
                clTabUpload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handed to the pager adapter as its scroll lock callback. Given true, it forwards the value
     * to onVisibilityChanged, shows both not-highlight areas and disables paging on a
     * CustomViewPager. Given false, it does the reverse. A plain ViewPager stays scrollable either
     * way.
     */
    final class PagerScrollLock extends Lambda implements Function1 {

        PagerScrollLock() {
            super(1);
        }

        @Override
        public final Object invoke(Object p1) {
            // The argument must be a non-null Boolean; any other value fails on this cast or
            // unboxing.
            boolean isScrollable = (Boolean) p1;
            Function1<? super Boolean, Unit> callback = onVisibilityChanged;
            if (callback != null) {
                callback.invoke(isScrollable);
            }

            View view = notHighlightArea;
            if (view != null) {
                view.setVisibility(isScrollable ? View.VISIBLE : View.GONE);
            }

            view = MyWorksFragment.this.notHighlightAreaTab;
            if (view != null) {
                view.setVisibility(isScrollable ? View.VISIBLE : View.GONE);
            }

            ViewPager viewPager = pager;
            if (viewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            CustomViewPager customPager = viewPager instanceof CustomViewPager ? (CustomViewPager) viewPager : null;
            if (customPager != null) {
                customPager.setPageScrollEnabled(!isScrollable);
            }

            return Unit.INSTANCE;
        }
    }
}
