/*
 * Shows a single task as a card that scales in, flips over and then reveals the outcome. onCreate
 * applies an untitled transparent style, and onCreateView inflates the layout and fills the shared
 * binding. onViewCreated reads the task from the arguments, sets the texts and cover image, wires
 * the click listeners and starts the animation chain. That chain runs through CardFlipRunnable,
 * CoverHideRunnable and CardFlipEndListener, and each of them reaches back into this dialog's
 * binding. Timeline: scale-in from 0 to 500 ms, flip start at 1000 ms, cover swap at 1500 ms, and
 * the result reveal when the flip ends at 2000 ms.
 */
package com.norsalix.art.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.ixvonix.lib.CloseClickListener;
import com.ixvonix.lib.CollectClickListener;
import com.ixvonix.lib.CollectionsKt;
import com.ixvonix.lib.CoverClickListener;
import com.ixvonix.lib.ComponentLookup;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.DimenUtils;
import com.ixvonix.lib.LuckyFlopBinding;
import com.ixvonix.lib.StringsKt;
import com.ixvonix.lib.TaskViewModel;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.RobotoMediumTextView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckyFlopDialog extends BaseDialogFragment {

    public static final int INITIAL_INDEX = 0;

    /**
     * Assigned only when onCreateView finds every required view; the flip runnables and the end
     * listener take their views from it.
     */
    public LuckyFlopBinding binding;

    /**
     * The parent fragment's TaskViewModel, found lazily; Kotlin's lazy keeps the first result,
     * even a null one, for the rest of the dialog's life.
     */
    @NotNull
    public final Lazy parentViewModel;

    public LuckyFlopDialog() {
        final class ParentViewModelProvider extends Lambda implements Function0 {
            ParentViewModelProvider() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Outside a parent fragment there is nothing to look up, so the lazy value becomes
                // null and CardFlipEndListener skips the collect call.
                Fragment parentFragment = LuckyFlopDialog.this.getParentFragment();
                if (parentFragment != null) {
                    return ComponentLookup.find(TaskViewModel.class, parentFragment);
                }
                return null;
            }
        }
        parentViewModel = LazyKt.lazy(new ParentViewModelProvider());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, because DialogFragment
        // ignores setStyle after that point.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme);
        setupDialog();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_lucky_flop_layout, container, false);
        // Every child view is required; the first missing one is reported by its resource name
        int missingId = R.id.fl_cover;
        ConstraintLayout coverLayout = ViewBindings.findChildViewById(root, R.id.fl_cover);
        if (coverLayout != null) {
            missingId = R.id.gp_text;
            Group textGroup = ViewBindings.findChildViewById(root, R.id.gp_text);
            if (textGroup != null) {
                missingId = R.id.iv_close;
                ImageView closeView = ViewBindings.findChildViewById(root, R.id.iv_close);
                if (closeView != null) {
                    missingId = R.id.iv_cover;
                    ImageView coverView = ViewBindings.findChildViewById(root, R.id.iv_cover);
                    if (coverView != null) {
                        missingId = R.id.iv_cover_load_finish;
                        ImageView coverLoadFinishView = ViewBindings.findChildViewById(root, R.id.iv_cover_load_finish);
                        if (coverLoadFinishView != null) {
                            missingId = R.id.iv_rare_tag;
                            ImageView rareTagView = ViewBindings.findChildViewById(root, R.id.iv_rare_tag);
                            if (rareTagView != null) {
                                missingId = R.id.iv_shadow_border;
                                ImageView shadowBorderView = ViewBindings.findChildViewById(root, R.id.iv_shadow_border);
                                if (shadowBorderView != null) {
                                    missingId = R.id.ll_title;
                                    // ll_title and tv_tip must exist, but they are not kept in the
                                    // binding.
                                    if (ViewBindings.findChildViewById(root, R.id.ll_title) != null) {
                                        missingId = R.id.loading;
                                        LoadingView loadingView = ViewBindings.findChildViewById(root, R.id.loading);
                                        if (loadingView != null) {
                                            missingId = R.id.tv_cheer;
                                            RobotoMediumTextView cheerTextView = ViewBindings.findChildViewById(root, R.id.tv_cheer);
                                            if (cheerTextView != null) {
                                                missingId = R.id.tv_collect;
                                                RobotoMediumTextView collectTextView = ViewBindings.findChildViewById(root, R.id.tv_collect);
                                                if (collectTextView != null) {
                                                    missingId = R.id.tv_rare_tip;
                                                    RobotoMediumTextView rareTipView = ViewBindings.findChildViewById(root, R.id.tv_rare_tip);
                                                    if (rareTipView != null) {
                                                        missingId = R.id.tv_tip;
                                                        if (ViewBindings.findChildViewById(root, R.id.tv_tip) != null) {
                                                            // The layout root is cast to ConstraintLayout; any
                                                            // other root type throws ClassCastException here.
                                                            ConstraintLayout rootLayout = (ConstraintLayout) root;
                                                            binding = new LuckyFlopBinding(rootLayout, coverLayout,
                                                                    textGroup, closeView, coverView, coverLoadFinishView,
                                                                    rareTagView, shadowBorderView, loadingView,
                                                                    cheerTextView, collectTextView, rareTipView);
                                                            return rootLayout;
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
        }
        // Reached only after some lookup returned null; the exception message ends with the full
        // resource name of that view.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable("taskInfo");
        }
        // Missing arguments, a missing key or a value of another type all produce a null task;
        // wherever this method reads the task, it checks for null first.
        PaintingTaskBrief task = serializable instanceof PaintingTaskBrief ? (PaintingTaskBrief) serializable : null;
        Context context = getContext();
        Resources resources = context != null ? context.getResources() : null;
        // No context gives null text; a rare task gets the rare text; anything else, including a
        // null task, gets the cheer text.
        binding.cheerTextView.setText(resources == null ? null : task != null && task.isRare() ? resources
                .getString(R.string.lucky_flop_dialog_rare_text) : resources
                .getString(R.string.lucky_flop_dialog_cheer_text));
        if (DeviceUtils.isFragmentActive(this)) {
            // The preview gets 4 dp corners converted to whole pixels, and the placeholder
            // drawable shows both while loading and on error.
            Glide.with(this)
                    .load(task != null ? task.getPreview(false, false) : null)
                    .transform(new RoundedCorners((int) DimenUtils.dpToPx(4.0f)))
                    .placeholder(R.drawable.img_lucky_flop_placeholder)
                    .error(R.drawable.img_lucky_flop_placeholder)
                    .into(binding.coverLoadFinishView);
        }
        TextView tvRareTip = binding.rareTipView;
        SpannableStringBuilder spanRareTip = new SpannableStringBuilder();
        String originString = resources != null
                ? resources.getString(R.string.dialog_lucky_flop_rare_tip_text) : null;
        if (originString != null) {
            // Part 0 is the text before the number and part 1 the text after it; a missing part
            // appends nothing, and any further parts are dropped.
            List splitArray = StringsKt.split(originString, new String[] {"%d"});
            String head = (String) CollectionsKt.getOrNull(0, splitArray);
            spanRareTip.append(head != null ? head : "");
            if (resources != null) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources
                        .getColor(R.color.dialog_lucky_flop_rare_number_color));
                // start is taken before the append so that the color span covers exactly the
                // number and its percent sign.
                int start = spanRareTip.length();
                Object[] objArr = new Object[1];
                // A random integer from 1 to 30 inclusive, divided by 10, gives 0.1 to 3.0; for
                // example, 17 becomes 1.7f, is formatted as 1.7 and is shown as 1.7%, with the
                // decimal separator set by the default locale.
                objArr[0] = Integer.valueOf(RangesKt.random(new IntRange(1, 30), Random.Default)).floatValue() / 10.0f;
                String format = String.format("%.1f", Arrays.copyOf(objArr, 1));
                spanRareTip.append(format + "%");
                // INCLUSIVE_EXCLUSIVE keeps the tail appended next outside the colored range,
                // because text added at a span's end does not take that span.
                spanRareTip.setSpan(colorSpan, start, spanRareTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            String tail = (String) CollectionsKt.getOrNull(1, splitArray);
            spanRareTip.append(tail != null ? tail : "");
        }
        // With no resources or no template the builder stays empty, so the tip text is cleared.
        tvRareTip.setText(new SpannedString(spanRareTip));
        ImageView ivClose = binding.closeView;
        // The close, loaded-cover and collect listeners all receive the same, possibly null, task
        // together with this dialog.
        ivClose.setOnClickListener(new CloseClickListener(8, task, this));
        ConstraintLayout clCover = binding.coverLayout;
        // Scales from half size to full size around the card's center; fillAfter keeps the full
        // size once the 500 ms run ends.
        Animation scaleIn = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(500L);
        scaleIn.setFillAfter(true);
        clCover.startAnimation(scaleIn);
        // The flip is posted 1000 ms after the scale starts, leaving a 500 ms pause at full size
        // before the rotation begins.
        clCover.postDelayed(new CardFlipRunnable(clCover, this, task), 1000L);

        ImageView ivCoverLoadFinish = binding.coverLoadFinishView;
        ivCoverLoadFinish.setOnClickListener(new CoverClickListener(12, task, this));

        TextView tvCollect = binding.collectTextView;
        tvCollect.setOnClickListener(new CollectClickListener(8, task, this));
    }
}
