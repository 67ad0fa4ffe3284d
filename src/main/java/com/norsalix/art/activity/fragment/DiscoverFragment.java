/*
 * Runs the Discover screen: a carousel of exhibition tasks, a lucky-flop task list, and a count
 * with its tip text, all filled from a view model scoped to this fragment. onCreateView inflates
 * the layout, checks every required view, builds the binding, sets up both lists and starts the
 * view model's load job. onViewCreated then observes the flop count, the exhibition tasks and the
 * lucky-flop tasks, and the lucky-flop observer in turn subscribes to the repository's flop list
 * and flop count sources. A task click shows a detail dialog for a finished task; otherwise it
 * opens the painting screen, with an ad shown first when the discover ad space is enabled. The
 * binding field is shared by every callback and must be set by onCreateView before any of them
 * runs.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ixvonix.lib.AdController;
import com.ixvonix.lib.AdControllers;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.BaseFragment;
import com.ixvonix.lib.BaseTaskAdapter;
import com.ixvonix.lib.BooleanHolder;
import com.ixvonix.lib.CoroutineLauncher;
import com.ixvonix.lib.DimenUtils;
import com.ixvonix.lib.DiscoverAdCallback;
import com.ixvonix.lib.DiscoverLoadJob;
import com.ixvonix.lib.DiscoverViewModel;
import com.ixvonix.lib.ExhibitionAdapter;
import com.ixvonix.lib.PaintingTaskRepository;
import com.norsalix.art.activity.fragment.FlopCountObserver;
import com.ixvonix.lib.FlopListObserver;
import com.ixvonix.lib.FragmentDiscoverLayoutBinding;
import com.ixvonix.lib.IndexedRunnable;
import com.ixvonix.lib.ItemClickDispatcher;
import com.ixvonix.lib.ItemClickRouter;
import com.ixvonix.lib.LuckyFlopAdapter;
import com.ixvonix.lib.OpenTaskAction;
import com.ixvonix.lib.ShowLoadingRunnable;
import com.ixvonix.lib.TaskRepository;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.GalleryRecyclerView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoBlackTextView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiscoverFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;

    /**
     * A lucky-flop brief that waits for the next flop-count update. That update marks it flipped,
     * redraws its row and clears this field, so a stored brief is handled once.
     */
    @Nullable
    public PaintingTaskBrief pendingBrief;
    /**
     * Set in onCreateView. The reads below that find it null throw
     * UninitializedPropertyAccessException naming "binding", while scrollToTop just does nothing.
     */
    public FragmentDiscoverLayoutBinding binding;
    @NotNull
    public final AdController adController = (AdController) AdControllers.lazyInstance.getValue();
    public boolean isPendingLoad;
    @NotNull
    public final Lazy exhibitionAdapter;
    @NotNull
    public final Lazy luckyFlopAdapter;
    /**
     * Built on the first getViewModel call through ViewModelProvider(this), so the view model is
     * scoped to this fragment and outlives a rebuilt view of it.
     */
    @NotNull
    public final Lazy viewModel;

    public DiscoverFragment() {
        final class ExhibitionAdapterInitializer extends Lambda implements Function0 {
            public ExhibitionAdapterInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                BaseTaskAdapter adapter = new ExhibitionAdapter();
                adapter.itemClickListener = new ItemClickDispatcher(3, adapter, DiscoverFragment.this);
                return adapter;
            }
        }
        exhibitionAdapter = LazyKt.lazy(new ExhibitionAdapterInitializer());
        final class LuckyFlopAdapterInitializer extends Lambda implements Function0 {
            public LuckyFlopAdapterInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                BaseTaskAdapter adapter = new LuckyFlopAdapter();
                adapter.itemClickListener = new ItemClickRouter(8, adapter, DiscoverFragment.this);
                return adapter;
            }
        }
        luckyFlopAdapter = LazyKt.lazy(new LuckyFlopAdapterInitializer());
        final class ViewModelInitializer extends Lambda implements Function0 {
            public ViewModelInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return new ViewModelProvider(DiscoverFragment.this).get(DiscoverViewModel.class);
            }
        }
        viewModel = LazyKt.lazy(new ViewModelInitializer());
    }

    /**
     * Scrolls by the negated current offsets, which always lands on the top-left corner. For
     * example, at offsets (0, 640) it scrolls by (0, -640).
     */
    @Override
    public final void scrollToTop() {
        FragmentDiscoverLayoutBinding binding = this.binding;
        if (binding != null) {
            NestedScrollView scrollView = binding.scrollView;
            scrollView.smoothScrollBy(-scrollView.getScrollX(), -scrollView.getScrollY());
        }
    }

    /**
     * Handles a task click in one of three ways: a finished task opens its detail dialog, and any
     * other task opens the painting screen either after an ad or directly, depending on the
     * discover ad space setting. The caller's action runs at once in the first and last cases and
     * is handed to OpenTaskAction in the ad case. Nothing happens when the fragment has no
     * activity.
     */
    public final void onTaskClick(@NotNull PaintingTaskBrief brief, @NotNull String source, @Nullable LoadingView v, @NotNull Function0 action) {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        if (brief.getExecuteStatus() == ExecuteStatus.Done) {
            TaskDetailDialog dialog = TaskDetailDialog.Companion.newInstance(brief.getId(), null, 6);
            // A non-cancelable dialog cannot be dismissed by back press or an outside touch. It is
            // shown on the child fragment manager, so it belongs to this fragment.
            dialog.setCancelable(false);
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            dialog.show(childFragmentManager, "task_detail_dialog");
            action.invoke();
            return;
        }
        if (AnalyticsTracker.isAdSpaceEnabled(act, "ad_space_discover", true)) {
            // Bundles this fragment, the brief, the source and the caller's action, and is passed
            // to the ad callback instead of being run here.
            OpenTaskAction openTask = new OpenTaskAction(this, brief, source, action);
            FragmentActivity adActivity = getActivity();
            // If the activity is gone by this point, no loading indicator or ad is started and the
            // caller's action is not run.
            if (adActivity != null) {
                // Flag shared by the delayed loading indicator and the ad callback.
                BooleanHolder showLoading = new BooleanHolder();
                showLoading.value = true;
                if (v != null) {
                    // The loading view is scheduled 200 ms after the click. The same holder goes
                    // to both this runnable and the ad callback. No indicator is scheduled when v
                    // is null.
                    v.postDelayed(new ShowLoadingRunnable(showLoading, v), 200L);
                }
                adController.showAd(adActivity, new DiscoverAdCallback(this, adActivity, showLoading, v, openTask));
            }
        } else {
            // With the ad space disabled, the task opens at once and the caller's action follows.
            openPaintingTask(brief, source);
            action.invoke();
        }
    }

    /**
     * Stores preview info on the application, tells the task repository that the task was opened,
     * then starts the painting activity with the brief's id, the source, and its theme and module
     * fields. requireActivity and requireContext throw IllegalStateException when the fragment is
     * not attached.
     */
    public final void openPaintingTask(PaintingTaskBrief brief, String source) {
        // A missing GIF preview or designer name is passed as an empty string. The last argument
        // is true only for task type 1.
        PaintingApplication.Companion.setPreviewInfo(brief.getGifPreview() == null ? "" : brief.getGifPreview(), brief.getPreview(false, false), brief.getDesignerName() == null ? "" : brief.getDesignerName(), brief.getTaskType() == 1);
        TaskRepository.Companion.onTaskOpened(requireActivity().getApplication(), brief);
        safeStartActivity(this, PaintingTaskActivity.Companion.createIntent(requireContext(), brief.getId(), source, brief.getThemeKey(), brief.getThemeName(), brief.getThemeBrief(), brief.getPreview(false, false), brief.getModuleKey(), null));
    }

    /**
     * Each of the three getters builds its object on the first call and returns that same instance
     * afterwards.
     */
    public final ExhibitionAdapter getExhibitionAdapter() {
        return (ExhibitionAdapter)this.exhibitionAdapter.getValue();
    }

    public final LuckyFlopAdapter getLuckyFlopAdapter() {
        return (LuckyFlopAdapter)this.luckyFlopAdapter.getValue();
    }

    public final DiscoverViewModel getViewModel() {
        return (DiscoverViewModel)this.viewModel.getValue();
    }

    /**
     * Returns the inflated root, which is not attached to the container here. If any of the twelve
     * required views is missing, it throws a NullPointerException naming that view's resource. The
     * root is cast to FrameLayout, so the layout's root must be one.
     */
    @Override
    @NotNull
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View v = inflater.inflate(com.board.free.number.match.puzzle.game.emoji.match.R.layout.fragment_discover_layout, container, false);
        // missingId always holds the ID of the most recent lookup, so the exception below names
        // the first required view that is missing. The first six views are only checked for
        // presence and are not kept.
        int missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lucky_flop_header;
        if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lucky_flop_header) != null) {
            missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lucky_flop_title;
            if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lucky_flop_title) != null) {
                missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_shadow;
                if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_shadow) != null) {
                    missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_top_bg;
                    if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_top_bg) != null) {
                        missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_top_title;
                        if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_top_title) != null) {
                            missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.ll_lucky_flop;
                            if (ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.ll_lucky_flop) != null) {
                                missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.loading;
                                LoadingView loading = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.loading);
                                if (loading != null) {
                                    missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.rv_exhibition;
                                    GalleryRecyclerView rvExhibition = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.rv_exhibition);
                                    if (rvExhibition != null) {
                                        missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.rv_lucky_flop;
                                        RecyclerView rvLuckyFlop = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.rv_lucky_flop);
                                        if (rvLuckyFlop != null) {
                                            missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.scroll_view;
                                            NestedScrollView scrollView = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.scroll_view);
                                            if (scrollView != null) {
                                                missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_count;
                                                RobotoBlackTextView count = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_count);
                                                if (count != null) {
                                                    missingId = com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_count_tips;
                                                    AppCompatTextView countTips = ViewBindings.findChildViewById(v, com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_count_tips);
                                                    if (countTips != null) {
                                                        this.binding = new FragmentDiscoverLayoutBinding((FrameLayout)v, loading, rvExhibition, rvLuckyFlop, scrollView, count, countTips);
                                                        // Carousel items are spaced 5 dp apart with no extra
                                                        // space at the ends. The int cast truncates the
                                                        // pixel value, so 13.75 becomes 13.
                                                        GalleryRecyclerView.SpacingDecoration itemDecoration = new GalleryRecyclerView.SpacingDecoration();
                                                        itemDecoration.setItemSpace((int)DimenUtils.dpToPx(5f));
                                                        itemDecoration.setEdgeSpace(0);
                                                        FragmentDiscoverLayoutBinding binding2 = this.binding;
                                                        if (binding2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        binding2.rvExhibition.setMSelectedScale(0.89f);
                                                        FragmentDiscoverLayoutBinding binding3 = this.binding;
                                                        if (binding3 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        binding3.rvExhibition.addItemDecoration(itemDecoration);
                                                        FragmentDiscoverLayoutBinding binding4 = this.binding;
                                                        if (binding4 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        // On the first view, these calls create both
                                                        // adapters. When the view is rebuilt, the same
                                                        // adapter instances are attached to the new lists.
                                                        binding4.rvExhibition.setAdapter(this.getExhibitionAdapter());
                                                        FragmentDiscoverLayoutBinding binding5 = this.binding;
                                                        if (binding5 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        binding5.rvLuckyFlop.setAdapter(this.getLuckyFlopAdapter());
                                                        DiscoverViewModel viewModel = this.getViewModel();
                                                        viewModel.getClass();
                                                        // Launches the view model's load job in
                                                        // viewModelScope, which is cancelled when the view
                                                        // model is cleared, not when this view is destroyed.
                                                        // Each onCreateView launches another job.
                                                        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, 0, new DiscoverLoadJob(viewModel, null), 3);
                                                        FragmentDiscoverLayoutBinding binding6 = this.binding;
                                                        if (binding6 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        binding6.rvExhibition.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                            // Marks the items left of, at and right of the settled position.
                                                            @Override
                                                            public final void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                                                                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                                                                // Marks are redrawn only once the carousel has settled.
                                                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                                    // An empty list counts as 1, so the modulo below
                                                                    // never divides by zero.
                                                                    int count = DiscoverFragment.this.getExhibitionAdapter().items.size() == 0 ? 1 : DiscoverFragment.this.getExhibitionAdapter().items.size();
                                                                    FragmentDiscoverLayoutBinding currentBinding = DiscoverFragment.this.binding;
                                                                    if (currentBinding == null) {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    int currentPosition = currentBinding.rvExhibition.getCurrentPosition();
                                                                    // The carousel position can run past the item count
                                                                    // and is folded back onto the task list. With 5
                                                                    // tasks and currentPosition 12, position is 2, so
                                                                    // the left mark goes on task 1, the middle on task 2
                                                                    // and the right on task 3.
                                                                    int position = currentPosition % count;
                                                                    if (position >= 0) {
                                                                        // The left neighbour of task 0 wraps to the last
                                                                        // task, except at carousel position 0 itself. With 5
                                                                        // tasks, currentPosition 10 gives previous 4, while
                                                                        // currentPosition 0 gives previous 0.
                                                                        int previous = position == 0 ? currentPosition == 0 ? 0 : count - 1 : position - 1;
                                                                        DiscoverFragment.this.getExhibitionAdapter().getTask(previous).setForegroundResId((DiscoverFragment.this.getExhibitionAdapter().getTask(previous).getTaskInfo().isWallPaper() ? com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_wallpaper_item_left : com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_normal_item_left));
                                                                        // Marks are set on folded task indexes, but the
                                                                        // change notifications use the raw carousel
                                                                        // positions around currentPosition.
                                                                        DiscoverFragment.this.getExhibitionAdapter().notifyItemChanged(currentPosition - 1);
                                                                    }
                                                                    DiscoverFragment.this.getExhibitionAdapter().getTask(position).setForegroundResId((DiscoverFragment.this.getExhibitionAdapter().getTask(position).getTaskInfo().isWallPaper() ? com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_wallpaper_item_middle : com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_normal_item_middle));
                                                                    DiscoverFragment.this.getExhibitionAdapter().notifyItemChanged(currentPosition);
                                                                    // The right mark is skipped when currentPosition is
                                                                    // the adapter's last position.
                                                                    if (currentPosition < DiscoverFragment.this.getExhibitionAdapter().getItemCount() - 1) {
                                                                        DiscoverFragment.this.getExhibitionAdapter().getTask(position + 1).setForegroundResId((DiscoverFragment.this.getExhibitionAdapter().getTask(position + 1).getTaskInfo().isWallPaper() ? com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_wallpaper_item_right : com.board.free.number.match.puzzle.game.emoji.match.R.drawable.bg_normal_item_right));
                                                                        DiscoverFragment.this.getExhibitionAdapter().notifyItemChanged(currentPosition + 1);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        FragmentDiscoverLayoutBinding binding7 = this.binding;
                                                        if (binding7 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        FrameLayout root = binding7.rootView;
                                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Runs after the base class's onDestroyView, each time this fragment's view is destroyed.
        super.onDestroyView();
        this.adController.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isForeground stays false from here until the next onResume sets it again.
        this.adController.isForeground = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logged on every resume.
        AnalyticsHolder.logEvent("Discover_Page_onCreate");
        this.adController.isForeground = true;
        // The flop list is refreshed only if the repository's lazy instance already exists, so a
        // resume never forces it to be created.
        if (TaskRepository.instanceLazy.isInitialized()) {
            TaskRepository.Companion.getFlopListSource().refresh();
        }
        // Back from painting: the exhibition cards read their tasks' stored state again.
        List<PaintingTaskBrief> shown = new ArrayList<>();
        for (ExhibitionAdapter.ExhibitionTask task : getExhibitionAdapter().items) {
            shown.add(task.getTaskInfo());
        }
        // The snapshot holds every item now in the exhibition adapter. An empty adapter gives an
        // empty list.
        PaintingTaskRepository.remember(shown);
    }

    /**
     * Registers three view-model observers, all bound to the view's lifecycle owner, so they get
     * updates only while the view is active and are removed when it is destroyed. This runs after
     * onCreateView has set the binding that the handlers read.
     */
    @Override
    public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        LiveData flopCount = this.getViewModel().flopCount;
        LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
        // Shows the new count and a tip text formatted with it. When the fragment has no activity,
        // the tip is set to null, which leaves the text view empty.
        final class FlopCountHandler extends Lambda implements Function1 {
            public FlopCountHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object p0) {
                Long it = (Long) p0;
                FragmentDiscoverLayoutBinding binding = DiscoverFragment.this.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.tvCount.setText(String.valueOf(it));
                DiscoverFragment discoverFragment = DiscoverFragment.this;
                FragmentDiscoverLayoutBinding binding2 = discoverFragment.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AppCompatTextView textView = binding2.tvCountTips;
                Context context = discoverFragment.getActivity();
                Resources resources = context == null ? null : context.getResources();
                textView.setText(resources == null ? null : resources.getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.discover_lucky_flop_get_rare_pics_count_tips, new Object[]{it}));
                DiscoverFragment discoverFragment2 = DiscoverFragment.this;
                // indexOf matches by equals, so a brief equal to the stored one also counts. The
                // row is redrawn only if the brief is still in the list.
                PaintingTaskBrief paintingTaskBrief = discoverFragment2.pendingBrief;
                if (paintingTaskBrief != null) {
                    paintingTaskBrief.setFlipped(true);
                    int lastPos = discoverFragment2.getLuckyFlopAdapter().items.indexOf(paintingTaskBrief);
                    if (lastPos >= 0) {
                        discoverFragment2.getLuckyFlopAdapter().notifyItemChanged(lastPos);
                    }
                    // Cleared even when no row was found, so the same stored brief is not handled
                    // again on the next update.
                    discoverFragment2.pendingBrief = null;
                }
                return Unit.INSTANCE;
            }
        }
        flopCount.observe(viewLifecycleOwner, new FunctionObserver(new FlopCountHandler()));
        // Passes each new exhibition list in a runnable posted to the carousel view, so the list
        // is applied on a later main-thread pass. The view model's loading flag is cleared right
        // away, before that runnable runs.
        final class ExhibitionTasksHandler extends Lambda implements Function1 {
            public ExhibitionTasksHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object p0) {
                List it = (List) p0;
                DiscoverFragment discoverFragment = DiscoverFragment.this;
                FragmentDiscoverLayoutBinding binding = discoverFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.rvExhibition.post(new IndexedRunnable(7, discoverFragment, it));
                DiscoverFragment.this.getViewModel().setLoading(false);
                return Unit.INSTANCE;
            }
        }
        this.getViewModel().exhibitionTasks.observe(this.getViewLifecycleOwner(), new FunctionObserver(new ExhibitionTasksHandler()));
        // The exhibition load is requested only after its observer is in place, once for each new
        // view.
        this.getViewModel().loadExhibitionTasks(false);
        final class LuckyFlopTasksHandler extends Lambda implements Function1 {
            public LuckyFlopTasksHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object p0) {
                List it = (List) p0;
                DiscoverFragment.this.getLuckyFlopAdapter().setItems(it);
                DiscoverFragment fragment = DiscoverFragment.this;
                LiveData flopList = TaskRepository.Companion.getFlopListSource().liveData;
                // Repository observers are added only once the lucky-flop list has arrived and
                // filled the adapter. Each new emission replaces the ones it registered before.
                flopList.removeObservers(fragment.getViewLifecycleOwner());
                flopList.observe(fragment.getViewLifecycleOwner(), new FunctionObserver(new FlopListObserver(fragment)));
                LiveData flopCountData = TaskRepository.Companion.getFlopCountSource().liveData;
                flopCountData.removeObservers(fragment.getViewLifecycleOwner());
                flopCountData.observe(fragment.getViewLifecycleOwner(), new FunctionObserver(new FlopCountObserver(fragment)));
                // Logged on every lucky-flop emission, not only the first.
                AnalyticsHolder.logEvent("Discover_Page_Flop_onCreate");
                return Unit.INSTANCE;
            }
        }
        // All three observers go through FunctionObserver, which adapts each handler to the
        // LiveData Observer interface.
        this.getViewModel().luckyFlopTasks.observe(this.getViewLifecycleOwner(), new FunctionObserver(new LuckyFlopTasksHandler()));
    }

    /**
     * Logs the call. A non-null intent is passed to the brand-safety click check and then started.
     * A null intent starts nothing.
     */
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            BrandSafetyUtils.detectAdClick(intent, "bolts");
            fragment.startActivity(intent);
        }
    }
}
