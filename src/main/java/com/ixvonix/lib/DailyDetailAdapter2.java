/*
 * Binds a list of painting task briefs to a RecyclerView with three kinds of row: a today card at
 * the top, month headers and plain day rows. getItemViewType picks the kind for each position from
 * the brief's date and task type. onCreateViewHolder inflates the matching layout and captures the
 * current listener. onBindViewHolder fills each holder from its brief after the base class has
 * bound it. updateTaskList replaces the backing list and rebinds every row, and each bind reads
 * the month header arrows and done counts from selectedMonths and monthCounts.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ItemLoadingView;
import com.norsalix.art.view.ProgressImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DailyDetailAdapter2 extends PaintingTaskListAdapter {
    /**
     * Context that onCreateViewHolder uses to get a LayoutInflater for each row layout.
     */
    public final Context context3;
    /**
     * Backing list of briefs. Each adapter position indexes straight into it, and updateTaskList
     * replaces its contents.
     */
    public final ArrayList briefList;
    /**
     * Handed to each MonthViewHolder when it is created, so it must be set before the RecyclerView
     * creates month rows. Holders created earlier keep the value they captured.
     */
    public MonthSelectListener monthListener;
    /**
     * Months whose header shows the up arrow. Each bind matches an entry against a DateMonthItem
     * built from the year and month strings split from the header's date, so entries must be built
     * the same way to match.
     */
    public LinkedHashSet selectedMonths;
    /**
     * Done count per month, keyed like selectedMonths. A month with no entry shows 0.
     */
    public LinkedHashMap monthCounts;
    /**
     * Passed to today and day holders at creation and returned by getCallback. It has the same
     * timing rule as monthListener.
     */
    public AdapterCallback actionListener;

    /**
     * The adapter only stores this listener and hands it to month holders; it receives a month
     * together with its selection state.
     */
    public interface MonthSelectListener {
        void onMonthSelected(String year, String month, boolean selected);
    }

    /**
     * Holds the views of the today card. updateProgress drives the done label, the progress label
     * with its wave animation and the jigsaw mask from one progress value.
     */
    public static final class TodayViewHolder extends RecyclerView.ViewHolder {
        public static final int initialValue = 0;
        public final ItemLoadingView animationView;
        public final ImageView previewImage;
        public final TextView monthText;
        public final TextView dayText;
        public final AdapterCallback listener;
        public final AppCompatImageView doneLabel;
        public final AppCompatImageView progressLabel;
        public final AppCompatImageView maskView;
        /**
         * Wave animation started by the last updateProgress call, kept so the next bind can cancel
         * it before deciding whether to start another.
         */
        public ObjectAnimator waveAnimator;

        /**
         * Looks up each child by id and fails at once on the null check if the today layout lacks
         * one.
         */
        public TodayViewHolder(View itemView, AdapterCallback listener) {
            super(itemView);
            this.listener = listener;
            View view = itemView.findViewById(R.id.animation_view);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.animation_view)");
            this.animationView = (ItemLoadingView) view;
            View view2 = itemView.findViewById(R.id.iv_preview);
            Intrinsics.checkNotNullExpressionValue(view2, "itemView.findViewById(R.id.iv_preview)");
            this.previewImage = (ImageView) view2;
            View view3 = itemView.findViewById(R.id.tv_month);
            Intrinsics.checkNotNullExpressionValue(view3, "itemView.findViewById(R.id.tv_month)");
            this.monthText = (TextView) view3;
            View view4 = itemView.findViewById(R.id.tv_day);
            Intrinsics.checkNotNullExpressionValue(view4, "itemView.findViewById(R.id.tv_day)");
            this.dayText = (TextView) view4;
            View view5 = itemView.findViewById(R.id.iv_done_label);
            Intrinsics.checkNotNullExpressionValue(view5, "itemView.findViewById(R.id.iv_done_label)");
            this.doneLabel = (AppCompatImageView) view5;
            View view6 = itemView.findViewById(R.id.iv_progress_label);
            Intrinsics.checkNotNullExpressionValue(view6, "itemView.findViewById(R.id.iv_progress_label)");
            this.progressLabel = (AppCompatImageView) view6;
            View view7 = itemView.findViewById(R.id.iv_mask);
            Intrinsics.checkNotNullExpressionValue(view7, "itemView.findViewById(R.id.iv_mask)");
            this.maskView = (AppCompatImageView) view7;
        }


        @SuppressLint("ObjectAnimatorBinding")
        public void updateProgress(int progress, int jigsawPiecesResId, boolean jigsawIsRotate) {
            ProgressImageView icon;
            if (progress < 100 && FeatureFlags.isJigsawEnabled()) {
                this.doneLabel.setVisibility(View.GONE);
            } else if (progress >= 100) {
                this.doneLabel.setVisibility(View.VISIBLE);
                if (!FeatureFlags.isJigsawEnabled() || FeatureFlags.isJigsawPaused()) {
                    AppCompatImageView appCompatImageView = this.doneLabel;
                    if (appCompatImageView instanceof ProgressImageView) {
                        ProgressImageView progressImageView = appCompatImageView instanceof ProgressImageView ? (ProgressImageView) appCompatImageView : null;
                        if (progressImageView != null) {
                            progressImageView.setProgress(progress);
                        }

                    }
                } else {
                    this.doneLabel.setImageResource(jigsawPiecesResId);
                }
            } else if (this.doneLabel instanceof ProgressImageView) {
                this.doneLabel.setVisibility(View.VISIBLE);
                if (!FeatureFlags.isJigsawEnabled() || FeatureFlags.isJigsawPaused()) {
                    AppCompatImageView appCompatImageView = this.doneLabel;
                    ProgressImageView progressImageView = appCompatImageView instanceof ProgressImageView ? (ProgressImageView) appCompatImageView : null;
                    if (progressImageView != null) {
                        progressImageView.setProgress(progress);
                    }

                } else {
                    this.doneLabel.setImageResource(jigsawPiecesResId);
                }
            } else {
                this.doneLabel.setVisibility(View.GONE);
            }

            // Only a ProgressImageView progress label is updated; any other image view is left
            // untouched.
            icon = this.progressLabel instanceof ProgressImageView ? (ProgressImageView) this.progressLabel : null;
            if (icon != null) {
                // The wave started by the previous bind stops; a bind in progress starts its own.
                if (this.waveAnimator != null) {
                    this.waveAnimator.cancel();
                }
                // 0 means not started and 100 or more means done, so the label shows only for
                // values from 1 to 99.
                if (progress >= 100 || progress <= 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setProgress(progress);
                    icon.setVisibility(View.VISIBLE);
                    if (FeatureFlags.isJigsawEnabled()) {
                        // Shifts the wave from 0 to 1 every second at a constant rate. A repeat
                        // count of -1 makes it loop until it is cancelled, at the next bind.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this.progressLabel, "waveShiftRatio", new float[]{0.0F, 1.0F});
                        animator.setRepeatCount(-1);
                        animator.setDuration(1000L);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        this.waveAnimator = animator;
                        this.progressLabel.setImageResource(jigsawPiecesResId);
                    }
                }
            }

            // The mask changes only while jigsaw is on and not paused. Otherwise it keeps the
            // state that the layout or an earlier bind gave it.
            if (FeatureFlags.isJigsawEnabled() && !FeatureFlags.isJigsawPaused()) {
                if (jigsawIsRotate) {
                    this.maskView.setVisibility(View.VISIBLE);
                    // A rotated jigsaw that is done gets the done mask; any lower progress gets
                    // the in-progress mask.
                    if (progress >= 100) {
                        this.maskView.setImageResource(R.drawable.img_jigsaw_done_rotate);
                    } else {
                        this.maskView.setImageResource(R.drawable.img_jigsaw_progress_rotate);
                    }
                } else {
                    this.maskView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Holds the views of a month header row. selected mirrors the arrow state chosen in the last
     * bind.
     */
    public static final class MonthViewHolder extends RecyclerView.ViewHolder {
        public static final int initialValue = 0;
        public final AppCompatTextView monthText;
        public final AppCompatTextView yearText;
        public final AppCompatTextView progressDoneText;
        public final AppCompatTextView dayCountText;
        public final AppCompatImageView arrowView;
        public final MonthSelectListener listener;

        /**
         * Set on each bind from selectedMonths, so it reflects the set as it was at bind time
         * until the row is bound again.
         */
        public boolean selected;

        public MonthViewHolder(View itemView, MonthSelectListener listener) {
            super(itemView);
            this.listener = listener;
            View view = itemView.findViewById(R.id.tv_month);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tv_month)");
            this.monthText = (AppCompatTextView) view;
            View view2 = itemView.findViewById(R.id.tv_year);
            Intrinsics.checkNotNullExpressionValue(view2, "itemView.findViewById(R.id.tv_year)");
            this.yearText = (AppCompatTextView) view2;
            View view3 = itemView.findViewById(R.id.tv_progress_done);
            Intrinsics.checkNotNullExpressionValue(view3, "itemView.findViewById(R.id.tv_progress_done)");
            this.progressDoneText = (AppCompatTextView) view3;
            View view4 = itemView.findViewById(R.id.tv_day_count);
            Intrinsics.checkNotNullExpressionValue(view4, "itemView.findViewById(R.id.tv_day_count)");
            this.dayCountText = (AppCompatTextView) view4;
            View view5 = itemView.findViewById(R.id.iv_arrow);
            Intrinsics.checkNotNullExpressionValue(view5, "itemView.findViewById(R.id.iv_arrow)");
            this.arrowView = (AppCompatImageView) view5;
        }
    }

    /**
     * Plain day row; it adds only the day label to what the base holder provides.
     */
    public static final class DateLabelViewHolder extends PaintingTaskViewHolder {

        public final AppCompatTextView dateLabel;

        public DateLabelViewHolder(View itemView, AdapterCallback listener) {
            super(itemView, listener, 0);
            this.dateLabel = (AppCompatTextView) itemView.findViewById(R.id.tv_date_label);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        String month;
        String year;
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The base class binds first, and the branches below then fill the parts specific to each
        // kind of row.
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof TodayViewHolder) {

            // getBrief returns null for a position outside the list, and in that case the holder
            // is left as it was.
            PaintingTaskBrief brief = this.getBrief(position);
            if (brief != null) {
                TodayViewHolder holder = (TodayViewHolder) viewHolder;
                // The date is split on '-' and read as year-month-day. For example, "2024-03-07"
                // gives month "03" and day "07". The month parses to 3 and picks index 2 of the
                // month name array, while the day is shown as the raw string with its leading
                // zero. A date with fewer than three parts throws.
                List list = StringsKt.split(brief.getDate(), new String[]{"-"});
                month = (String) list.get(1);
                String day = (String) list.get(2);
                String monthString = holder.itemView.getContext().getResources().getStringArray(R.array.month)[Integer.parseInt(month) - 1];
                holder.monthText.setText(monthString);
                holder.dayText.setText(day);
                // Before layout the width is 0, so the preview is requested at 512 by 512. After
                // layout the size is capped at 512: a 300-pixel view loads at 300 by 300 and an
                // 800-pixel view at 512 by 512.
                int width = holder.previewImage.getWidth();
                int size = 512;
                if (width > 0) {
                    size = Math.min(holder.previewImage.getWidth(), 512);
                }
                // When DeviceUtils reports the context as not valid, the image load is skipped and
                // the image view keeps what it showed before.
                if (DeviceUtils.isContextValid(holder.previewImage.getContext())) {
                    ((RequestBuilder) Glide.with(holder.previewImage.getContext()).load(brief.getPreview(false, false))
                            .addListener(new TodayPreviewLoadListener(holder)).override(size, size)).into(holder.previewImage);
                }
                holder.itemView.setOnClickListener(new DispatchingClickListener(13, holder, brief));
                // Done maps to full progress, Processing to the brief's percentage, and any other
                // status to 0. With jigsaw on, 0 hides both labels.
                if (brief.getExecuteStatus() == ExecuteStatus.Done) {
                    holder.updateProgress(100, brief.getJigsawPiecesResId(), brief.getJigsawIsRotate());
                } else if (brief.getExecuteStatus() == ExecuteStatus.Processing) {
                    holder.updateProgress(brief.getPercentage(), brief.getJigsawPiecesResId(), brief.getJigsawIsRotate());
                } else {
                    holder.updateProgress(0, brief.getJigsawPiecesResId(), brief.getJigsawIsRotate());
                }
            }

        } else if (viewHolder instanceof MonthViewHolder) {

            // A month header's brief supplies the year and month through its date. A null brief or
            // a null date leaves the holder unchanged.
            PaintingTaskBrief monthBrief = this.getBrief(position);
            if (monthBrief != null) {
                String date = monthBrief.getDate();
                if (date != null) {
                    MonthViewHolder temp = (MonthViewHolder) viewHolder;
                    List split = StringsKt.split(date, new String[]{"-"});
                    List list = split;
                    year = (String) list.get(0);
                    month = (String) list.get(1);
                    String[] monthStringList = temp.itemView.getContext().getResources().getStringArray(R.array.month);
                    int monthIndex = Integer.parseInt(month);
                    String monthString = monthStringList[monthIndex - 1];
                    temp.monthText.setText(monthString);
                    temp.yearText.setText(year);
                    AppCompatTextView yearView = temp.yearText;
                    // The year is shown only on December headers.
                    int visibility = month.equals("12") ? View.VISIBLE : View.GONE;
                    yearView.setVisibility(visibility);
                    Calendar calendar = Calendar.getInstance();
                    // Sets day 1 of the parsed month, because getActualMaximum(DAY_OF_MONTH)
                    // must measure that month and not the current one. February of a
                    // leap year gives "/29".
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
                    // Writes the day count after a '/' prefix, for example "/31" for March.
                    temp.dayCountText.setText(StringUtils2.newBuilder('/').append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toString());
                    temp.itemView.setOnClickListener(new MonthItemClickListener(temp, year, month));
                    // The lookup uses a new key built from the same strings, so selection depends
                    // on DateMonthItem equality. The arrow points up when the month is selected
                    // and down otherwise.
                    temp.selected = selectedMonths.contains(new DateMonthItem<>(year, month));
                    int set = temp.selected ? R.drawable.ic_daily_legacy_up : R.drawable.ic_daily_legacy_down;
                    temp.arrowView.setImageResource(set);
                    // A month missing from monthCounts shows "0"; both branches make the text
                    // visible.
                    Integer doneCount = (Integer) monthCounts.get(new DateMonthItem<>(year, month));

                    if (doneCount != null) {
                        temp.progressDoneText.setVisibility(View.VISIBLE);
                        temp.progressDoneText.setText(doneCount.toString());
                    } else {
                        temp.progressDoneText.setVisibility(View.VISIBLE);
                        temp.progressDoneText.setText("0");
                    }
                }
            }

        } else if (viewHolder instanceof DateLabelViewHolder) {

            // Shows the day part of the brief's date. The label is hidden when the brief is
            // missing or its day is null or blank.
            DateLabelViewHolder temp = (DateLabelViewHolder) viewHolder;
            PaintingTaskBrief otherBrief = this.getBrief(position);
            String dateDay = otherBrief != null ? otherBrief.getDateDay() : null;
            String dateString;
            if ((dateString = dateDay) == null) {
                temp.dateLabel.setVisibility(View.GONE);
            } else if (!kotlin.text.StringsKt.isBlank(dateString)) {
                temp.dateLabel.setText(dateString);
                temp.dateLabel.setVisibility(View.VISIBLE);
            } else {
                temp.dateLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // View type 1 is the today card and 2 is a month header; any other value, including 3,
        // gets the plain day layout. Each holder captures the listener set at this moment.
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view;
        Object temp;
        switch (viewType) {
            case 1:
                // Inflating with the parent but with attachToRoot false takes the layout params
                // from the parent and leaves the attaching to RecyclerView.
                view = LayoutInflater.from(this.context3).inflate(R.layout.layout_daily_legacy_detail_today, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                temp = new TodayViewHolder(view, this.actionListener);
                break;
            case 2:
                view = LayoutInflater.from(this.context3).inflate(R.layout.layout_daily_legacy_detail_month, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                temp = new MonthViewHolder(view, this.monthListener);
                break;
            default:
                view = LayoutInflater.from(this.context3).inflate(R.layout.layout_daily_legacy_detail_item, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                temp = new DateLabelViewHolder(view, this.actionListener);
        }

        return (RecyclerView.ViewHolder) temp;
    }

    // 1: today's item at the top, 2: month header (task type 1000), 3: regular day item
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the today card, and only when its date fields parse to the
        // device's current year, month and day. Calendar.MONTH counts from 0, hence the +1: a
        // brief dated 2024-03-07 matches when Calendar reports year 2024, month 2 and day 7. A
        // non-numeric date part throws NumberFormatException.
        byte temp = 1;
        if (position == 0) {
            PaintingTaskBrief firstBrief = getBrief(0);
            boolean isToday;
            if (firstBrief != null) {
                String dateYear = firstBrief.getDateYear();
                if (dateYear != null) {
                    int briefYear = Integer.parseInt(dateYear);
                    String dateMonth = firstBrief.getDateMonth();
                    if (dateMonth != null) {
                        int briefMonth = Integer.parseInt(dateMonth);
                        String dateDay = firstBrief.getDateDay();
                        if (dateDay != null) {
                            int briefDay = Integer.parseInt(dateDay);
                            Calendar today = Calendar.getInstance();

                            isToday = briefYear == today.get(Calendar.YEAR) && briefMonth == today.get(Calendar.MONTH) + 1 && briefDay == today.get(Calendar.DAY_OF_MONTH);
                        } else {
                            isToday = false;
                        }
                    } else {
                        isToday = false;
                    }
                } else {
                    isToday = false;
                }
            } else {
                isToday = false;
            }

            if (isToday) {
                return temp;
            }
        }

        // Any other row, including a position 0 not dated today, is a month header when its task
        // type is 1000 and a day row otherwise. A missing brief falls back to a day row.
        PaintingTaskBrief brief = getBrief(position);
        boolean isMonthHeader;
        if (brief != null) {
            int taskType = brief.getTaskType();
            boolean isMonth;
            if (taskType == 1000) {
                isMonth = true;
            } else {
                isMonth = false;
            }

            isMonthHeader = isMonth;
        } else {
            isMonthHeader = false;
        }

        temp = (byte) (isMonthHeader ? 2 : 3);

        return temp;
    }

    @Override
    public AdapterCallback getCallback() {
        return actionListener;
    }

    @Override
    public void updateTaskList(@NotNull List<PaintingTaskBrief> originList) {
        Intrinsics.checkNotNullParameter(originList, "originList");
        // Copies the caller's items into the adapter's own list, so later changes to originList go
        // unseen until the next call. notifyDataSetChanged then rebinds every row.
        this.briefList.clear();
        this.briefList.addAll(originList);
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isStaggeredLayout() {
        return false;
    }

    @Override
    public int getItemCount() {
        return this.briefList.size();
    }

    @Override
    @Nullable
    public PaintingTaskBrief getBrief(int position) {

        // Returns null rather than throwing for any position outside the list, including a
        // negative one such as -1.
        PaintingTaskBrief brief = null;

        try {
            brief = (PaintingTaskBrief) this.briefList.get(position);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {

        }

        return brief;
    }

    /**
     * Starts with empty lists and maps, and both listeners stay null until assigned. The last base
     * argument is true unless the press effect is disabled.
     */
    public DailyDetailAdapter2(@NotNull FragmentActivity context) {
        super(context, false, true, false, false, true, 0, false, 0, null, false, false, false, !FeatureFlags.isPressEffectDisabled());
        this.context3 = context;
        this.briefList = new ArrayList<PaintingTaskBrief>();
        this.selectedMonths = new LinkedHashSet();
        this.monthCounts = new LinkedHashMap();
    }
}
