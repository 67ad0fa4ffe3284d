/*
 * Shows one puzzle event: up to six task pictures and a final poster picture, with lock and
 * puzzle-piece overlays that track how many tasks are finished. onCreate reads the event id from
 * the intent and observes the event repository. On a successful load it binds every view, loads
 * the event artwork, binds the task list and attaches the click listeners and the unlock and
 * result observers. bindTasks stores the list's last entry as currentBrief and then calls
 * updateProgress and updateColorButton, and onResume calls those two again. Taps go through
 * onTaskClicked, which shows a detail dialog for done tasks, opens the painting screen through
 * openTask, or runs pendingRunner when an unlock is required.
 */
package com.norsalix.art.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvonix.lib.BackgroundTarget;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectionsUtil;
import com.ixvonix.lib.ColorClickListener;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.EventListViewModel;
import com.ixvonix.lib.EventListViewModelFactory;
import com.ixvonix.lib.EventLoader;
import com.ixvonix.lib.EventRepository;
import com.ixvonix.lib.FeatureFlags;
import com.ixvonix.lib.GlideHelper;
import com.ixvonix.lib.ImageLoader;
import com.ixvonix.lib.IterableUtils;
import com.ixvonix.lib.ListUtils;
import com.ixvonix.lib.LogHelper;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.PaintingTaskRepository;
import com.ixvonix.lib.PreviewClickListener;
import com.ixvonix.lib.PreviewRunnable;
import com.ixvonix.lib.ProcessingPreviewRunnable;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.ResourceStatus;
import com.ixvonix.lib.ResultHandler;
import com.ixvonix.lib.ResultViewModel;
import com.ixvonix.lib.TaskClickListener;
import com.ixvonix.lib.ToastUtils;
import com.ixvonix.lib.UnlockConfig;
import com.ixvonix.lib.UnlockRunner;
import com.ixvonix.lib.UnlockRunners;
import com.ixvonix.lib.UnlockTaskCallback;
import com.ixvonix.lib.UnlockTaskListHandler;
import com.ixvonix.lib.UnlockTaskViewModel;
import com.ixvonix.lib.BundleFactory;
import com.ixvonix.lib.FileUtils;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.TaskDetailDialog;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;
import com.norsalix.art.view.PuzzleEventTaskView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every view field below is null until the first successful event load assigns it in onCreate's
 * handler. A method that reads a still-null view throws an uninitialized-property exception
 * instead of continuing.
 */
public final class PuzzleEventActivity extends BaseActivity {
	public static final int DEFAULT_INDEX = 0;
	public ConstraintLayout clContainer;
	public AppCompatImageView ivBanner;
	public AppCompatImageView ivTitle;
	public AppCompatImageView ivDescription;

	/**
	 * The six task slots. bindTasks fills them by list position: index 0 goes to taskView1, and so
	 * on up to index 5 and taskView6.
	 */
	public ConstraintLayout clTasks;
	public PuzzleEventTaskView taskView1;
	public PuzzleEventTaskView taskView2;
	public PuzzleEventTaskView taskView3;
	public PuzzleEventTaskView taskView4;
	public PuzzleEventTaskView taskView5;
	public PuzzleEventTaskView taskView6;

	public ConstraintLayout clPoster;
	public AppCompatImageView ivPosterBorder;
	/**
	 * Lock views and puzzle views pair up by slot index through getLockView and getPuzzleView.
	 * updateProgress shows exactly one of each pair while tasks remain.
	 */
	public AppCompatImageView ivLock1;
	public AppCompatImageView ivLock2;
	public AppCompatImageView ivLock3;
	public AppCompatImageView ivLock4;
	public AppCompatImageView ivLock5;
	public AppCompatImageView ivLock6;
	public AppCompatImageView ivPuzzle1;
	public AppCompatImageView ivPuzzle2;
	public AppCompatImageView ivPuzzle3;
	public AppCompatImageView ivPuzzle4;
	public AppCompatImageView ivPuzzle5;
	public AppCompatImageView ivPuzzle6;
	public AppCompatImageView ivPostPreview;
	public AppCompatImageView ivColorButton;
	public AppCompatImageView ivClose;
	public View loadingView;

	/**
	 * Task ids in this set are refused: openTask and the done-task dialog path only log a message
	 * for them and open nothing.
	 */
	@NotNull
	public final LinkedHashSet processingTaskIds = new LinkedHashSet();

	/**
	 * The poster, meaning the last entry of the list given to bindTasks. It stays null until a
	 * non-empty list is bound, and until then the poster click, the progress preview and the color
	 * button do nothing.
	 */
	@Nullable
	public PaintingTaskBrief currentBrief;

	/**
	 * Set from PuzzleEventInfo.getEvent on each SUCCESS emission. Every update and click method
	 * returns early while it is null, so calls that arrive before the first load are harmless.
	 */
	@Nullable
	public PuzzleEventInfo currentEvent;

	public ResultViewModel resultViewModel;
	public EventListViewModel eventListViewModel;

	/**
	 * Unlock records that onTaskClicked scans one by one for a matching taskId. Starts empty, so
	 * with unlocking enabled no task counts as unlocked until records arrive.
	 */
	@NotNull
	public List<UnlockTaskInfo> unlockTaskInfos = new ArrayList();

	/**
	 * Runs the unlock flow for a locked task. onPause and onResume toggle its active flag, and
	 * onDestroy releases it.
	 */
	@NotNull
	public UnlockRunner pendingRunner = UnlockRunners.create();

	/**
	 * One listener instance shared by all six task views; bindTasks attaches it each time it binds
	 * a slot.
	 */
	@NotNull
	public final TaskClickListener taskClickListener = new TaskClickListener(this, 7);

	/**
	 * Maps slot indexes 0 to 5 onto ivLock1 to ivLock6. Any other index returns null, which every
	 * caller checks before using the view.
	 */
	public final AppCompatImageView getLockView(int index) {
		AppCompatImageView view = null;
		if (index == 0) {
			view = this.ivLock1;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock1");
				throw null;
			}
		} else if (index == 1) {
			view = this.ivLock2;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock2");
				throw null;
			}
		} else if (index == 2) {
			view = this.ivLock3;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock3");
				throw null;
			}
		} else if (index == 3) {
			view = this.ivLock4;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock4");
				throw null;
			}
		} else if (index == 4) {
			view = this.ivLock5;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock5");
				throw null;
			}
		} else if (index == 5) {
			view = this.ivLock6;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivLock6");
				throw null;
			}
		}

		return view;
	}

	/**
	 * Same mapping as getLockView, for the puzzle-piece views ivPuzzle1 to ivPuzzle6. Out-of-range
	 * indexes return null.
	 */
	public final AppCompatImageView getPuzzleView(int index) {
		AppCompatImageView view = null;
		if (index == 0) {
			view = this.ivPuzzle1;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle1");
				throw null;
			}
		} else if (index == 1) {
			view = this.ivPuzzle2;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle2");
				throw null;
			}
		} else if (index == 2) {
			view = this.ivPuzzle3;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle3");
				throw null;
			}
		} else if (index == 3) {
			view = this.ivPuzzle4;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle4");
				throw null;
			}
		} else if (index == 4) {
			view = this.ivPuzzle5;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle5");
				throw null;
			}
		} else if (index == 5) {
			view = this.ivPuzzle6;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("ivPuzzle6");
				throw null;
			}
		}

		return view;
	}

	/**
	 * Opens the painting screen for one task unless its id is in processingTaskIds. In that case
	 * it only logs.
	 */
	public final void openTask(PaintingTaskBrief brief) {
		String id = brief.getId();
		if (this.processingTaskIds.contains(id)) {
			LogHelper.logJoined("Task ", id, " is in processing.", "PuzzleEventActivity");
		} else {
			String gif = brief.getGifPreview();
			if (gif == null) {
				gif = "";
			}

			String preview = brief.getPreview(false, false);
			String designerName = brief.getDesignerName();
			if (designerName == null) {
				designerName = "";
			}

			// Preview details are stored before navigating. A null gif or designer name becomes an
			// empty string, and the last flag is true only for task type 1.
			PaintingApplication.Companion.setPreviewInfo(gif, preview, designerName, brief.getTaskType() == 1);
			if (FeatureFlags.isPaintingDisabled()) {
				Intrinsics.checkNotNullParameter(id, "id");
				throw new RuntimeException("Should not be here");
			} else {
				// Goes through startActivityTracked, which tags the launch source as
				// "puzzle_event" in the intent.
				startActivityTracked(this, PaintingTaskActivity.createIntent(this, id, "puzzle_event"));
			}
		}
	}

	/**
	 * Handles a tap on the color button or poster. It needs both a poster and an event, and it
	 * does nothing until the event reports every task finished.
	 */
	public final void onPosterClick() {
		PaintingTaskBrief brief = this.currentBrief;
		if (brief != null) {
			PuzzleEventInfo event = this.currentEvent;
			if (event != null) {
				if (!event.isFinishedAllTasks()) {
					return;
				}

				// The click is handled before the analytics log. A null event id skips only the
				// log, not the action.
				this.onTaskClicked(brief);
				String eventId = event.getId();
				if (eventId == null) {
					return;
				}

				Bundle bundle = BundleFactory.bundleOf("eventKey", eventId, "button", "color");
				AnalyticsHolder.logEvent(bundle, "RacingEvent_GiftPoster_onClick");
			}
		}
	}

	/**
	 * Decides what a tapped task does. Example with unlocking enabled and no unlock records: the
	 * first locked task tapped opens for free and records that the free pick is used; a second
	 * locked task then shows the loading view and runs the unlock runner. Done tasks never reach
	 * the unlock logic.
	 */
	public final void onTaskClicked(PaintingTaskBrief brief) {
		PuzzleEventInfo event = this.currentEvent;
		if (event != null) {
			if (brief.getExecuteStatus() == ExecuteStatus.Done) {
				String id = brief.getId();
				if (this.processingTaskIds.contains(id)) {
					LogHelper.logJoined("Task ", id, " is in processing.", "PuzzleEventActivity");
				} else {
					// Done tasks open a detail dialog rather than the painting screen. Tasks in
					// processingTaskIds are skipped here just as openTask skips them.
					TaskDetailDialog dialog = TaskDetailDialog.Companion.newInstance(id, brief, 2);
					// Not cancelable, so back presses and outside touches do not dismiss the
					// dialog. Only the dialog's own controls close it.
					dialog.setCancelable(false);
					FragmentManager fragmentManager = this.getSupportFragmentManager();
					Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
					dialog.show(fragmentManager, "task_detail_dialog");
				}
			} else {
				if (UnlockConfig.enabled) {
					// A task counts as unlocked when an unlock record exists for its id
					boolean unlocked = false;
					for (UnlockTaskInfo unlockInfo : this.unlockTaskInfos) {
						if (Intrinsics.areEqual(unlockInfo.taskId, brief.getId())) {
							unlocked = true;
							break;
						}
					}

					if (!unlocked) {
						PaintingTaskBrief poster = this.currentBrief;
						// The unlock gate is skipped for the poster and when the debugging flag
						// that opens all puzzle events is on. Both cases drop through to openTask.
						if (!Intrinsics.areEqual(brief.getId(), poster != null ? poster.getId() : null) && !EventItem.Companion.getDebuggingAllPuzzleEvent()) {
							// The first locked task the user opens is free. Recording that before
							// opening means every later locked task goes through the runner.
							if (!event.getPuzzleEventSaveInfo().getUnlockFirstPic()) {
								event.recordUnlockFirstPic();
								this.openTask(brief);
								return;
							}

							// The loading view is made visible before the runner starts. The
							// callback receives this activity and the tapped brief so it can carry
							// on once the unlock flow finishes.
							View loading = this.loadingView;
							if (loading != null) {
								loading.setVisibility(View.VISIBLE);
								this.pendingRunner.run(this, new UnlockTaskCallback(this, brief));
								return;
							}

							Intrinsics.throwUninitializedPropertyAccessException("loadingView");
							throw null;
						}
					}
				}

				this.openTask(brief);
			}
		}
	}

	/**
	 * Clears the current drawable first so an old poster image is not left showing. The actual
	 * load is posted to the view's message queue, so it runs on a later UI pass rather than
	 * inline.
	 */
	public final void loadPostPreview(int taskType, String path) {
		AppCompatImageView previewView = this.ivPostPreview;
		if (previewView != null) {
			previewView.setImageResource(0);
			previewView.post(new PreviewRunnable(previewView, taskType, path, 1));
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("ivPostPreview");
			throw null;
		}
	}

	/**
	 * The button is enabled only when every task is finished and the poster is not Done. A null
	 * poster counts as not Done. Example: all tasks finished and poster Processing gives enabled
	 * with the normal button image; poster Done gives disabled with the "unable" image.
	 */
	public final void updateColorButton() {
		PuzzleEventInfo event = this.currentEvent;
		if (event != null) {
			boolean enabled;
			if (event.isFinishedAllTasks()) {
				PaintingTaskBrief brief = this.currentBrief;
				enabled = (brief != null ? brief.getExecuteStatus() : null) != ExecuteStatus.Done;
			} else {
				enabled = false;
			}

			View buttonView = this.ivColorButton;
			if (buttonView != null) {
				buttonView.setEnabled(enabled);
				String colorButton;
				if (enabled) {
					colorButton = event.getPuzzleColorButton();
				} else {
					if (enabled) {
						throw new NoWhenBranchMatchedException();
					}

					colorButton = event.getPuzzleColorButtonUnable();
				}

				// A null image URL leaves the button background untouched. The load is also
				// skipped when the view's context is no longer valid, and Glide caches all
				// variants on disk.
				if (colorButton != null) {
					View targetView = this.ivColorButton;
					if (targetView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("ivColorButton");
						throw null;
					}

					if (DeviceUtils.isValidContext(targetView.getContext())) {
						BackgroundTarget target = new BackgroundTarget(targetView);
						GlideHelper.applyDefaultOptions(Glide.with(targetView.getContext()).asDrawable().load(colorButton)).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
					}
				}

			} else {
				Intrinsics.throwUninitializedPropertyAccessException("ivColorButton");
				throw null;
			}
		}
	}

	/**
	 * The finished count is the size of the saved finished-task id set. It fills slots from index
	 * 0 regardless of which tasks were done.
	 */
	public final void updateProgress() {
		PuzzleEventInfo event = this.currentEvent;
		if (event != null) {
			int finished = event.getPuzzleEventSaveInfo().getFinishedTaskIdSet().size();
			if (event.isFinishedAllTasks()) {
				// With every task finished, all locks become INVISIBLE (keeping their layout
				// space) and all pieces become GONE, leaving the whole poster uncovered.
				for (int index = 0; index < 6; index++) {
					AppCompatImageView lockView = this.getLockView(index);
					if (lockView != null) {
						lockView.setVisibility(View.INVISIBLE);
					}

					AppCompatImageView puzzleView = this.getPuzzleView(index);
					if (puzzleView != null) {
						puzzleView.setVisibility(View.GONE);
					}
				}
			} else {
				// Example with 2 finished: slots 0 and 1 hide their locks and show their pieces,
				// while slots 2 to 5 show locks and hide pieces.
				for (int index = 0; index < 6; index++) {
					if (index < finished) {
						AppCompatImageView lockView = this.getLockView(index);
						if (lockView != null) {
							lockView.setVisibility(View.INVISIBLE);
						}

						AppCompatImageView puzzleView = this.getPuzzleView(index);
						if (puzzleView != null) {
							puzzleView.setVisibility(View.VISIBLE);
						}
					} else {
						AppCompatImageView lockView = this.getLockView(index);
						if (lockView != null) {
							lockView.setVisibility(View.VISIBLE);
						}

						AppCompatImageView puzzleView = this.getPuzzleView(index);
						if (puzzleView != null) {
							puzzleView.setVisibility(View.GONE);
						}
					}
				}
			}

			// Chooses the poster preview. Until all tasks are finished it is always the plain
			// preview. After that it depends on the poster's status: None gives the plain preview,
			// Processing gives the saved local progress image if one exists, and Done gives the
			// finished image.
			PaintingTaskBrief brief = this.currentBrief;
			if (brief != null) {
				if (event.isFinishedAllTasks()) {
					ExecuteStatus status = brief.getExecuteStatus();
					switch (status) {
						case None: {
							String preview = brief.getPreview(false, false);
							loadPostPreview(brief.getTaskType(), preview);
							break;
						}
						case Processing: {
							// Uses the local preview file of an in-progress poster when it exists
							// on disk. Otherwise it falls back to the plain preview below.
							String previewPath = PaintingTask.Companion.getPreviewPath(this, brief.getId());
							if (FileUtils.exists(previewPath)) {
								// The status is read again here, and on this branch it is
								// Processing. The runnable uses it to draw the image in its
								// in-progress state.
								boolean processing = brief.getExecuteStatus() == ExecuteStatus.Processing;
								int taskType = brief.getTaskType();
								AppCompatImageView previewView = this.ivPostPreview;
								if (previewView == null) {
									Intrinsics.throwUninitializedPropertyAccessException("ivPostPreview");
									throw null;
								}

								previewView.setImageResource(0);
								previewView.post(new ProcessingPreviewRunnable(previewView, taskType, previewPath, processing, 0));
								break;
							}

							String preview = brief.getPreview(false, false);
							loadPostPreview(brief.getTaskType(), preview);
							break;
						}
						case Done: {
							// A poster with no finished-preview URL falls back to the plain
							// preview, so a Done poster always shows some image.
							String previewFinish = brief.getPreviewFinish();
							if (previewFinish == null) {
								previewFinish = brief.getPreview(false, false);
							}

							loadPostPreview(brief.getTaskType(), previewFinish);
							break;
						}
						default:
							break;
					}
				} else {
					String preview = brief.getPreview(false, false);
					loadPostPreview(brief.getTaskType(), preview);
				}

			}
		}
	}

	/**
	 * Binds the event's task list. A null list changes nothing. Example with 7 entries: entries 0
	 * to 5 fill the six slots, and entry 6 gets no slot but becomes the poster.
	 */
	public final void bindTasks(List<PaintingTaskBrief> list) {
		PuzzleEventInfo event = this.currentEvent;
		if (event != null) {
			if (list != null) {
				int index = 0;

				for (Object item : list) {
					int next = index + 1;
					// Guards the running index against int overflow. A negative index means the
					// list was longer than Integer.MAX_VALUE entries.
					if (index < 0) {
						CollectionsUtil.throwIndexOverflow();
						throw null;
					}

					PaintingTaskBrief brief = (PaintingTaskBrief) item;
					// Tasks already Done in the stored data are recorded as finished here, once
					// each and never for the poster. This runs before updateProgress below, so the
					// lock count includes them.
					if (brief.getExecuteStatus() == ExecuteStatus.Done && !Intrinsics.areEqual(brief.getId(), event.getPosterId())) {
						if (!event.getPuzzleEventSaveInfo().getFinishedTaskIdSet().contains(brief.getId())) {
							event.recordTaskDone(brief.getId());
						}
					}

					PuzzleEventTaskView taskView = null;
					if (index == 0) {
						taskView = this.taskView1;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView1");
							throw null;
						}
					} else if (index == 1) {
						taskView = this.taskView2;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView2");
							throw null;
						}
					} else if (index == 2) {
						taskView = this.taskView3;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView3");
							throw null;
						}
					} else if (index == 3) {
						taskView = this.taskView4;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView4");
							throw null;
						}
					} else if (index == 4) {
						taskView = this.taskView5;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView5");
							throw null;
						}
					} else if (index == 5) {
						taskView = this.taskView6;
						if (taskView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("taskView6");
							throw null;
						}
					}

					// Entries past index 5 leave taskView null and are not bound to any view.
					if (taskView != null) {
						taskView.setTask(brief);
						taskView.setPuzzleEvent(event);
						taskView.setOnClickListener(this.taskClickListener);
					}

					index = next;
				}
			}

			if (list != null) {
				// The capacity equals the list size. Ids are kept in list order, poster included,
				// and handed to the event as its current task id list.
				ArrayList<String> taskIds = new ArrayList<>(IterableUtils.collectionSizeOrDefault(list, 10));

				for (PaintingTaskBrief item : list) {
					taskIds.add(item.getId());
				}

				event.updateTaskIdList(taskIds);
			}

			if (list != null) {
				// The last entry of the list is the poster picture
				PaintingTaskBrief poster = ListUtils.lastOrNull(list);
				// The progress overlay and button are refreshed only after currentBrief is
				// replaced, because both read it.
				if (poster != null) {
					this.currentBrief = poster;
					this.updateProgress();
					this.updateColorButton();
				}
			}

			if (list != null) {
				// The tasks area background follows the first entry's task type: 0 uses the square
				// artwork, 1 uses the wallpaper artwork, and any other type loads nothing.
				PaintingTaskBrief first = ListUtils.firstOrNull(list);
				if (first != null) {
					int taskType = first.getTaskType();
					String background;
					if (taskType == 0) {
						background = event.getPuzzleBgAreaSquare();
					} else if (taskType == 1) {
						background = event.getPuzzleBgAreaWallpaper();
					} else {
						background = null;
					}

					if (background != null) {
						View tasksView = this.clTasks;
						if (tasksView == null) {
							Intrinsics.throwUninitializedPropertyAccessException("clTasks");
							throw null;
						}

						if (DeviceUtils.isValidContext(tasksView.getContext())) {
							BackgroundTarget target = new BackgroundTarget(tasksView);
							GlideHelper.applyDefaultOptions(Glide.with(tasksView.getContext()).asDrawable().load(background)).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
						}
					}

				}
			}
		}
	}

	/**
	 * Without an "id" extra the activity finishes at once. Views are bound only inside the SUCCESS
	 * handler, so nothing touches them before the event has loaded.
	 */
	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(com.board.free.number.match.puzzle.game.emoji.match.R.layout.activity_puzzle_event);
		Intent intent = this.getIntent();
		String extraId;
		if (intent != null) {
			extraId = intent.getStringExtra("id");
		} else {
			extraId = null;
		}

		if (extraId != null) {
			Application application = this.getApplication();
			Intrinsics.checkNotNullExpressionValue(application, "application");
			EventListViewModelFactory factory = new EventListViewModelFactory(application);
			this.eventListViewModel = new ViewModelProvider(this, factory).get(EventListViewModel.class);
			LiveData eventData = EventRepository.Companion.observeEvent(extraId);
			final String eventId = extraId;

			final class EventResultHandler extends Lambda implements Function1 {
				EventResultHandler() {
					super(1);
				}

				@Override
				public final Object invoke(Object result) {
					// The handler runs for every emission of the observed event data. Each SUCCESS
					// repeats the whole setup below, including listener and observer registration.
					ResourceStatus status = ((Resource) result).status;
					// SUCCESS binds the event. ERROR shows a failure toast, flags this key's
					// loader as failed and finishes. Any other status is ignored.
					if (status != ResourceStatus.SUCCESS) {
						if (status == ResourceStatus.ERROR) {
							ToastUtils.makeText(PuzzleEventActivity.this,
									com.board.free.number.match.puzzle.game.emoji.match.R.string.toast_message_failed_to_fetch_picture,
									Toast.LENGTH_LONG).show();
							if (PuzzleEventActivity.this.eventListViewModel == null) {
								Intrinsics.throwUninitializedPropertyAccessException("eventListViewModel");
								throw null;
							}

							String key = eventId;
							Intrinsics.checkNotNullParameter(key, "key");
							// Loaders are keyed by the event id. A missing loader is skipped, and
							// the activity still finishes.
							EventLoader loader = EventRepository.loaders.get(key);
							if (loader != null) {
								loader.setFailed(true);
							}

							PuzzleEventActivity.this.finish();
						}
					} else {
						// A SUCCESS emission whose event cannot be found by id closes the screen,
						// the same as a failed load.
						PuzzleEventActivity.this.currentEvent = PuzzleEventInfo.Companion.getEvent(eventId);
						PuzzleEventActivity activity = PuzzleEventActivity.this;
						if (activity.currentEvent == null) {
							activity.finish();
						} else {
							// The show event is logged only when "extra_from" is present; Starter
							// sets it to "event".
							String from = activity.getIntent().getStringExtra("extra_from");
							if (from != null) {
								Bundle showBundle = BundleFactory.bundleOf("eventKey", eventId, "from", from);
								AnalyticsHolder.logEvent(showBundle, "PuzzleEvent_show");
							}

							PuzzleEventInfo info = activity.currentEvent;
							if (info != null) {
								info.recordShownGuideDialog();
								// Each findViewById result is checked non-null and cast to the
								// declared field type. A missing or differently typed view in the
								// layout fails here.
								View containerView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_container);
								Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(R.id.cl_container)");
								activity.clContainer = (ConstraintLayout) containerView;
								View bannerView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_banner);
								Intrinsics.checkNotNullExpressionValue(bannerView, "findViewById(R.id.iv_banner)");
								activity.ivBanner = (AppCompatImageView) bannerView;
								View titleView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_title);
								Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.iv_title)");
								activity.ivTitle = (AppCompatImageView) titleView;
								View descriptionView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_description);
								Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(R.id.iv_description)");
								activity.ivDescription = (AppCompatImageView) descriptionView;
								View tasksView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_tasks);
								Intrinsics.checkNotNullExpressionValue(tasksView, "findViewById(R.id.cl_tasks)");
								activity.clTasks = (ConstraintLayout) tasksView;
								View task1 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_1);
								Intrinsics.checkNotNullExpressionValue(task1, "findViewById(R.id.puzzle_event_task_1)");
								activity.taskView1 = (PuzzleEventTaskView) task1;
								View task2 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_2);
								Intrinsics.checkNotNullExpressionValue(task2, "findViewById(R.id.puzzle_event_task_2)");
								activity.taskView2 = (PuzzleEventTaskView) task2;
								View task3 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_3);
								Intrinsics.checkNotNullExpressionValue(task3, "findViewById(R.id.puzzle_event_task_3)");
								activity.taskView3 = (PuzzleEventTaskView) task3;
								View task4 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_4);
								Intrinsics.checkNotNullExpressionValue(task4, "findViewById(R.id.puzzle_event_task_4)");
								activity.taskView4 = (PuzzleEventTaskView) task4;
								View task5 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_5);
								Intrinsics.checkNotNullExpressionValue(task5, "findViewById(R.id.puzzle_event_task_5)");
								activity.taskView5 = (PuzzleEventTaskView) task5;
								View task6 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.puzzle_event_task_6);
								Intrinsics.checkNotNullExpressionValue(task6, "findViewById(R.id.puzzle_event_task_6)");
								activity.taskView6 = (PuzzleEventTaskView) task6;
								View posterView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_poster);
								Intrinsics.checkNotNullExpressionValue(posterView, "findViewById(R.id.cl_poster)");
								activity.clPoster = (ConstraintLayout) posterView;
								View posterBorderView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_poster_border);
								Intrinsics.checkNotNullExpressionValue(posterBorderView, "findViewById(R.id.iv_poster_border)");
								activity.ivPosterBorder = (AppCompatImageView) posterBorderView;
								View lock1 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_1);
								Intrinsics.checkNotNullExpressionValue(lock1, "findViewById(R.id.iv_lock_1)");
								activity.ivLock1 = (AppCompatImageView) lock1;
								View lock2 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_2);
								Intrinsics.checkNotNullExpressionValue(lock2, "findViewById(R.id.iv_lock_2)");
								activity.ivLock2 = (AppCompatImageView) lock2;
								View lock3 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_3);
								Intrinsics.checkNotNullExpressionValue(lock3, "findViewById(R.id.iv_lock_3)");
								activity.ivLock3 = (AppCompatImageView) lock3;
								View lock4 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_4);
								Intrinsics.checkNotNullExpressionValue(lock4, "findViewById(R.id.iv_lock_4)");
								activity.ivLock4 = (AppCompatImageView) lock4;
								View lock5 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_5);
								Intrinsics.checkNotNullExpressionValue(lock5, "findViewById(R.id.iv_lock_5)");
								activity.ivLock5 = (AppCompatImageView) lock5;
								View lock6 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_lock_6);
								Intrinsics.checkNotNullExpressionValue(lock6, "findViewById(R.id.iv_lock_6)");
								activity.ivLock6 = (AppCompatImageView) lock6;
								View puzzle1 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_1);
								Intrinsics.checkNotNullExpressionValue(puzzle1, "findViewById(R.id.iv_puzzle_1)");
								activity.ivPuzzle1 = (AppCompatImageView) puzzle1;
								View puzzle2 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_2);
								Intrinsics.checkNotNullExpressionValue(puzzle2, "findViewById(R.id.iv_puzzle_2)");
								activity.ivPuzzle2 = (AppCompatImageView) puzzle2;
								View puzzle3 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_3);
								Intrinsics.checkNotNullExpressionValue(puzzle3, "findViewById(R.id.iv_puzzle_3)");
								activity.ivPuzzle3 = (AppCompatImageView) puzzle3;
								View puzzle4 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_4);
								Intrinsics.checkNotNullExpressionValue(puzzle4, "findViewById(R.id.iv_puzzle_4)");
								activity.ivPuzzle4 = (AppCompatImageView) puzzle4;
								View puzzle5 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_5);
								Intrinsics.checkNotNullExpressionValue(puzzle5, "findViewById(R.id.iv_puzzle_5)");
								activity.ivPuzzle5 = (AppCompatImageView) puzzle5;
								View puzzle6 = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_puzzle_6);
								Intrinsics.checkNotNullExpressionValue(puzzle6, "findViewById(R.id.iv_puzzle_6)");
								activity.ivPuzzle6 = (AppCompatImageView) puzzle6;
								View postPreviewView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_post_preview);
								Intrinsics.checkNotNullExpressionValue(postPreviewView, "findViewById(R.id.iv_post_preview)");
								activity.ivPostPreview = (AppCompatImageView) postPreviewView;
								View buttonView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_button);
								Intrinsics.checkNotNullExpressionValue(buttonView, "findViewById(R.id.iv_button)");
								activity.ivColorButton = (AppCompatImageView) buttonView;
								View closeView = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_close);
								Intrinsics.checkNotNullExpressionValue(closeView, "findViewById(R.id.iv_close)");
								activity.ivClose = (AppCompatImageView) closeView;
								View loading = activity.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.loading);
								Intrinsics.checkNotNullExpressionValue(loading, "findViewById(R.id.loading)");
								activity.loadingView = loading;
								// Each artwork URL is optional, and a null one leaves that view's
								// current look. Backgrounds go through Glide into a
								// BackgroundTarget with full disk caching; plain images go through
								// ImageLoader.
								String puzzleBg = info.getPuzzleBg();
								if (puzzleBg != null) {
									View container = activity.clContainer;
									if (container == null) {
										Intrinsics.throwUninitializedPropertyAccessException("clContainer");
										throw null;
									}

									if (DeviceUtils.isValidContext(container.getContext())) {
										BackgroundTarget target = new BackgroundTarget(container);
										GlideHelper.applyDefaultOptions(Glide.with(container.getContext()).asDrawable().load(puzzleBg))
												.diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
									}
								}

								String puzzleTopBg = info.getPuzzleTopBg();
								if (puzzleTopBg != null) {
									AppCompatImageView banner = activity.ivBanner;
									if (banner == null) {
										Intrinsics.throwUninitializedPropertyAccessException("ivBanner");
										throw null;
									}

									ImageLoader.load(banner, puzzleTopBg, null);
								}

								String puzzleImgTitleDate = info.getPuzzleImgTitleDate();
								if (puzzleImgTitleDate != null) {
									AppCompatImageView title = activity.ivTitle;
									if (title == null) {
										Intrinsics.throwUninitializedPropertyAccessException("ivTitle");
										throw null;
									}

									ImageLoader.load(title, puzzleImgTitleDate, null);
								}

								String puzzleImgDesc = info.getPuzzleImgDesc();
								if (puzzleImgDesc != null) {
									AppCompatImageView description = activity.ivDescription;
									if (description == null) {
										Intrinsics.throwUninitializedPropertyAccessException("ivDescription");
										throw null;
									}

									ImageLoader.load(description, puzzleImgDesc, null);
								}

								String puzzleBgArea = info.getPuzzleBgArea();
								if (puzzleBgArea != null) {
									View poster = activity.clPoster;
									if (poster == null) {
										Intrinsics.throwUninitializedPropertyAccessException("clPoster");
										throw null;
									}

									if (DeviceUtils.isValidContext(poster.getContext())) {
										BackgroundTarget target = new BackgroundTarget(poster);
										GlideHelper.applyDefaultOptions(Glide.with(poster.getContext()).asDrawable()
												.load(puzzleBgArea)).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
									}
								}

								String puzzleImgBorderOverall = info.getPuzzleImgBorderOverall();
								if (puzzleImgBorderOverall != null) {
									AppCompatImageView posterBorder = activity.ivPosterBorder;
									if (posterBorder == null) {
										Intrinsics.throwUninitializedPropertyAccessException("ivPosterBorder");
										throw null;
									}

									ImageLoader.load(posterBorder, puzzleImgBorderOverall, null);
								}

								// Slot images alternate sides: even indexes take the left variants
								// and odd indexes the right ones, so indexes 0, 2 and 4 are Left1,
								// Left2 and Left3. Indexes without a matching image get nulls and
								// load nothing.
								for (int index = 0; index < 7; index++) {
									String mask;
									if (index == 0) {
										mask = info.getPuzzleMaskLeft1();
									} else if (index == 1) {
										mask = info.getPuzzleMaskRight1();
									} else if (index == 2) {
										mask = info.getPuzzleMaskLeft2();
									} else if (index == 3) {
										mask = info.getPuzzleMaskRight2();
									} else if (index == 4) {
										mask = info.getPuzzleMaskLeft3();
									} else if (index == 5) {
										mask = info.getPuzzleMaskRight3();
									} else {
										mask = null;
									}

									if (mask != null) {
										AppCompatImageView lockView = activity.getLockView(index);
										if (lockView != null) {
											ImageLoader.load(lockView, mask, null);
										}
									}

									String unlock;
									if (index == 0) {
										unlock = info.getPuzzleUnlockLeft1();
									} else if (index == 1) {
										unlock = info.getPuzzleUnlockRight1();
									} else if (index == 2) {
										unlock = info.getPuzzleUnlockLeft2();
									} else if (index == 3) {
										unlock = info.getPuzzleUnlockRight2();
									} else if (index == 4) {
										unlock = info.getPuzzleUnlockLeft3();
									} else if (index == 5) {
										unlock = info.getPuzzleUnlockRight3();
									} else {
										unlock = null;
									}

									if (unlock != null) {
										AppCompatImageView puzzleView = activity.getPuzzleView(index);
										if (puzzleView != null) {
											ImageLoader.load(puzzleView, unlock, null);
										}
									}
								}

								// Tasks are bound only after all views exist, because bindTasks,
								// updateProgress and updateColorButton read them.
								PuzzleEventInfo current = activity.currentEvent;
								activity.bindTasks(current != null ? current.getResList() : null);
								View close = activity.ivClose;
								if (close == null) {
									Intrinsics.throwUninitializedPropertyAccessException("ivClose");
									throw null;
								}

								close.setOnClickListener(new CloseClickListener(activity, 16));
								View colorButton = activity.ivColorButton;
								if (colorButton == null) {
									Intrinsics.throwUninitializedPropertyAccessException("ivColorButton");
									throw null;
								}

								colorButton.setOnClickListener(new ColorClickListener(activity, 16));
								View postPreview = activity.ivPostPreview;
								if (postPreview == null) {
									Intrinsics.throwUninitializedPropertyAccessException("ivPostPreview");
									throw null;
								}

								postPreview.setOnClickListener(new PreviewClickListener(activity, 13));
								// Both observers use this activity as their lifecycle owner.
								// LiveData then delivers only while the activity is started and
								// drops them on destroy.
								LiveData unlockData = new ViewModelProvider(activity).get(UnlockTaskViewModel.class).unlockTasks;
								UnlockTaskListHandler unlockHandler = new UnlockTaskListHandler(activity);
								unlockData.observe(activity, new FunctionObserver(unlockHandler));
								activity.resultViewModel = new ViewModelProvider(activity).get(ResultViewModel.class);
								LiveData resultData = activity.resultViewModel.getResult();
								ResultHandler resultHandler = new ResultHandler(activity);
								resultData.observe(activity, new FunctionObserver(resultHandler));
							}

							PuzzleEventInfo current = activity.currentEvent;
							activity.bindTasks(current != null ? current.getResList() : null);
						}
					}

					return Unit.INSTANCE;
				}
			}

			// The repository data is observed with this activity as lifecycle owner, so the
			// handler runs on the main thread only while the activity is active.
			EventResultHandler handler = new EventResultHandler();
			eventData.observe(this, new FunctionObserver(handler));
		} else {
			this.finish();
		}
	}

	/**
	 * Releases the unlock runner when the screen is destroyed, so it does not outlive the activity
	 * that owns it.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.pendingRunner.release();
	}

	/**
	 * Marks the runner inactive while the screen is not in the foreground. onResume sets it back.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		this.pendingRunner.active = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-enabled before the refresh below, which rereads progress and the button state for any
		// task finished elsewhere.
		this.pendingRunner.active = true;
		// The poster's stored state is read again: it may have been finished meanwhile.
		if (this.currentBrief != null) {
			PaintingTaskRepository.remember(Collections.singletonList(this.currentBrief));
		}
		// Both calls return early while currentEvent is null, so the first resume before the event
		// has loaded changes nothing.
		this.updateProgress();
		this.updateColorButton();
	}

	/**
	 * A null intent is ignored. Otherwise the intent is logged and passed to the ad-click detector
	 * with a fixed tag before the activity is started.
	 */
	public static void startActivityTracked(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}

		BrandSafetyUtils.detectAdClick(intent, "bolts");
		context.startActivity(intent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		DetectTouchUtils.activityOnTouch("bolts", event);
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Builds the launch intent with the two extras onCreate reads: "id" for the event and
	 * "extra_from" set to "event" for the show analytics.
	 */
	public static final class Starter {
		@NotNull
		public static Intent createIntent(@NotNull FragmentActivity context, @NotNull EventItem event) {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(event, "event");
			Intent intent = new Intent(context, PuzzleEventActivity.class);
			intent.putExtra("id", event.getId());
			intent.putExtra("extra_from", "event");
			return intent;
		}
	}
}
