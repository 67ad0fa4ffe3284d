/*
 * Shows a non-cancelable check-in reward dialog whose layout is chosen by the integer "key_reward"
 * argument, which Factory.newInstance stores together with an optional preview image address.
 * onViewCreated binds every view, then sets text and visibility for one of six reward types (0 to
 * 5), wires the click listeners and logs an analytics event tagged with getRewardType. Types 4 and
 * 5 call loadPreviewImage, which uses Glide to draw the "key_preview" image into the preview card.
 * The RewardAd controller lives as long as the fragment: it is loaded only for type 3, marked
 * active between onResume and onPause, and destroyed in onDestroyView.
 */
package com.norsalix.art.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvonix.lib.AnalyticsHolder;
import com.ixvonix.lib.ClaimClickListener;
import com.ixvonix.lib.ColorItClickListener;
import com.ixvonix.lib.DeviceUtils;
import com.ixvonix.lib.DoubleRewardClickListener;
import com.ixvonix.lib.NullChecks;
import com.ixvonix.lib.RewardAd;
import com.ixvonix.lib.RewardAdFactory;
import com.ixvonix.lib.UnderlineClickListener;
import com.ixvonix.lib.WindowUtils;
import com.norsalix.art.view.ItemLoadingView;
import com.norsalix.art.view.LoadingView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckInRewardDialog extends BaseDialogFragment {
	/**
	 * Equals 0, the reward type a missing "key_reward" argument also resolves to, because
	 * Bundle.getInt returns 0 for an absent key, so both select the same 7-days layout.
	 */
	public static final int DEFAULT_REWARD = 0;
	/**
	 * These view fields stay null until onViewCreated binds them, and every later read goes
	 * through a throwUninitialized guard rather than dereferencing null directly.
	 */
	public AppCompatTextView tvSubtitle;
	public AppCompatTextView tvClaim;
	public AppCompatImageView ivRewardHint;
	public AppCompatImageView ivReward3Hint;
	public ConstraintLayout clRewardWeek;
	public ConstraintLayout clDoubleReward;
	public AppCompatTextView tvColorIt;
	public AppCompatTextView tvClaimUnderline;
	public AppCompatTextView tvRewardPicDescription;
	public CardView cardPreviewContainer;
	public AppCompatImageView ivPreview;
	public ItemLoadingView itemLoadingView;
	public LoadingView loadingView;
	public AppCompatTextView tvTitle;
	
	/**
	 * Built once, when the fragment instance is constructed, so it outlives any single view; its
	 * active flag tracks the resumed state and it is torn down in onDestroyView.
	 */
	@NotNull
	public RewardAd controller = RewardAdFactory.create();
	
	/**
	 * setStyle has to run here, before DialogFragment builds its Dialog, or the no-title
	 * transparent style would not apply to the window.
	 */
	@Override
	public final void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NO_TITLE,
				com.board.free.number.match.puzzle.game.emoji.match.R.style.TransparentTheme);
		initDialog();
	}
	
	@Override
	@Nullable
	public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		NullChecks.checkParameterNotNull(inflater, "inflater");
		// The returned root is what onViewCreated later searches with findViewById.
		final View inflate = inflater.inflate(com.board.free.number.match.puzzle.game.emoji.match.R.layout.dialog_check_in_reward, container);
		// DialogFragment has already created its Dialog by the time onCreateView runs; the null
		// checks cover a fragment that shows no dialog or a dialog without a window, in which case
		// configuration is skipped.
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowUtils.configure(0, window, 1);
			}
		}
		return inflate;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Releases the controller together with the view; because the same instance is kept for
		// the whole fragment, a view recreated later would reuse this already-destroyed
		// controller.
		controller.destroy();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Clearing the flag on pause and setting it again on resume keeps it true only while the
		// fragment is in the foreground.
		controller.active = false;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		controller.active = true;
	}
	
	@Override
	@SuppressLint("SetTextI18n")
	public final void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		NullChecks.checkParameterNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		// Without a host activity the method returns before binding any view, so every view field
		// stays null and any later guarded access will throw.
		final Context activity = getActivity();
		if (activity == null) {
			return;
		}
		// Each lookup fails fast through checkExpressionNotNull if the layout lacks the id, and
		// the cast fails if the layout's view has a different class than the field.
		View findViewById = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_title);
		NullChecks.checkExpressionNotNull(findViewById, "view.findViewById(R.id.tv_title)");
		tvTitle = (AppCompatTextView) findViewById;
		View findViewById2 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_subtitle);
		NullChecks.checkExpressionNotNull(findViewById2, "view.findViewById(R.id.tv_subtitle)");
		tvSubtitle = (AppCompatTextView) findViewById2;
		View findViewById3 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_reward_hint);
		NullChecks.checkExpressionNotNull(findViewById3, "view.findViewById(R.id.iv_reward_hint)");
		ivRewardHint = (AppCompatImageView) findViewById3;
		View findViewById4 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_reward_week);
		NullChecks.checkExpressionNotNull(findViewById4, "view.findViewById(R.id.cl_reward_week)");
		clRewardWeek = (ConstraintLayout) findViewById4;
		View findViewById5 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.card_preview_container);
		NullChecks.checkExpressionNotNull(findViewById5, "view.findViewById(R.id.card_preview_container)");
		cardPreviewContainer = (CardView) findViewById5;
		View findViewById6 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.item_loading);
		NullChecks.checkExpressionNotNull(findViewById6, "view.findViewById(R.id.item_loading)");
		itemLoadingView = (ItemLoadingView) findViewById6;
		View findViewById7 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_preview);
		NullChecks.checkExpressionNotNull(findViewById7, "view.findViewById(R.id.iv_preview)");
		ivPreview = (AppCompatImageView) findViewById7;
		View findViewById8 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.iv_3_hints);
		NullChecks.checkExpressionNotNull(findViewById8, "view.findViewById(R.id.iv_3_hints)");
		ivReward3Hint = (AppCompatImageView) findViewById8;
		View findViewById9 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_claim);
		NullChecks.checkExpressionNotNull(findViewById9, "view.findViewById(R.id.tv_claim)");
		tvClaim = (AppCompatTextView) findViewById9;
		View findViewById10 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.cl_double_reward);
		NullChecks.checkExpressionNotNull(findViewById10, "view.findViewById(R.id.cl_double_reward)");
		clDoubleReward = (ConstraintLayout) findViewById10;
		View findViewById11 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_color_it);
		NullChecks.checkExpressionNotNull(findViewById11, "view.findViewById(R.id.tv_color_it)");
		tvColorIt = (AppCompatTextView) findViewById11;
		View findViewById12 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_claim_underline);
		NullChecks.checkExpressionNotNull(findViewById12, "view.findViewById(R.id.tv_claim_underline)");
		tvClaimUnderline = (AppCompatTextView) findViewById12;
		View findViewById13 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.tv_reward_pic_description);
		NullChecks.checkExpressionNotNull(findViewById13, "view.findViewById(R.id.tv_reward_pic_description)");
		tvRewardPicDescription = (AppCompatTextView) findViewById13;
		View findViewById14 = view.findViewById(com.board.free.number.match.puzzle.game.emoji.match.R.id.loading_view);
		NullChecks.checkExpressionNotNull(findViewById14, "view.findViewById(R.id.loading_view)");
		loadingView = (LoadingView) findViewById14;
		// Every field read below follows this pattern: throwUninitialized reports the missing
		// field, and the trailing throw null ends the branch for the compiler; if the helper ever
		// returned, throwing null would raise a NullPointerException.
		AppCompatTextView appCompatTextView = tvTitle;
		if (appCompatTextView == null) {
			NullChecks.throwUninitialized("tvTitle");
			throw null;
		}
		// post defers the title action to a later pass of the main thread's message queue, after
		// this method returns and the view hierarchy has been attached.
		appCompatTextView.post(new TitlePopAction(appCompatTextView));
		Bundle arguments1 = getArguments();
		// Starts at 0, so both a null arguments bundle and an absent key fall through to the
		// type-0 branch below.
		int rewardType = 0;
		if (arguments1 != null) {
			rewardType = arguments1.getInt("key_reward");
		}
		// Each of the six branches sets the visibility of all nine toggled views explicitly, so
		// the result does not depend on layout defaults; a type outside 0 to 5 matches no branch
		// and leaves the views exactly as the layout inflated them.
		if (rewardType != 0) {
			if (rewardType != 1) {
				if (rewardType != 2) {
					if (rewardType != 3) {
						if (rewardType != 4) {
							// Picture plus three hints: the preview card and the 3-hint badge are
							// shown, while the claim button and the double-reward button are
							// hidden.
							if (rewardType == 5) {
								AppCompatTextView appCompatTextView2 = tvSubtitle;
								if (appCompatTextView2 == null) {
									NullChecks.throwUninitialized("tvSubtitle");
									throw null;
								}
								appCompatTextView2.setText(getString(
										com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_1_pic_3_hint));
								AppCompatImageView appCompatImageView = ivRewardHint;
								if (appCompatImageView == null) {
									NullChecks.throwUninitialized("ivRewardHint");
									throw null;
								}
								appCompatImageView.setVisibility(View.GONE);
								ConstraintLayout constraintLayout = clRewardWeek;
								if (constraintLayout == null) {
									NullChecks.throwUninitialized("clRewardWeek");
									throw null;
								}
								constraintLayout.setVisibility(View.GONE);
								CardView cardView = cardPreviewContainer;
								if (cardView == null) {
									NullChecks.throwUninitialized("cardPreviewContainer");
									throw null;
								}
								cardView.setVisibility(View.VISIBLE);
								AppCompatImageView appCompatImageView2 = ivReward3Hint;
								if (appCompatImageView2 == null) {
									NullChecks.throwUninitialized("ivReward3Hint");
									throw null;
								}
								appCompatImageView2.setVisibility(View.VISIBLE);
								AppCompatTextView appCompatTextView3 = tvClaim;
								if (appCompatTextView3 == null) {
									NullChecks.throwUninitialized("tvClaim");
									throw null;
								}
								appCompatTextView3.setVisibility(View.GONE);
								ConstraintLayout constraintLayout2 = clDoubleReward;
								if (constraintLayout2 == null) {
									NullChecks.throwUninitialized("clDoubleReward");
									throw null;
								}
								constraintLayout2.setVisibility(View.GONE);
								AppCompatTextView appCompatTextView4 = tvColorIt;
								if (appCompatTextView4 == null) {
									NullChecks.throwUninitialized("tvColorIt");
									throw null;
								}
								appCompatTextView4.setVisibility(View.VISIBLE);
								AppCompatTextView appCompatTextView5 = tvClaimUnderline;
								if (appCompatTextView5 == null) {
									NullChecks.throwUninitialized("tvClaimUnderline");
									throw null;
								}
								appCompatTextView5.setVisibility(View.VISIBLE);
								AppCompatTextView appCompatTextView6 = tvRewardPicDescription;
								if (appCompatTextView6 == null) {
									NullChecks.throwUninitialized("tvRewardPicDescription");
									throw null;
								}
								appCompatTextView6.setVisibility(View.VISIBLE);
								AppCompatTextView appCompatTextView7 = tvRewardPicDescription;
								if (appCompatTextView7 == null) {
									NullChecks.throwUninitialized("tvRewardPicDescription");
									throw null;
								}
								// The description string is parsed as legacy-mode HTML, so markup
								// in the resource is rendered as styled text rather than shown
								// literally.
								appCompatTextView7.setText(
										HtmlCompat.fromHtml(activity.getResources().getString(
												com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY));
								// Called only after the preview card has been made visible, so the
								// image lands in a shown container.
								loadPreviewImage();
							}
						}
						else {
							// Type 4 (one picture): identical to type 5 except that the subtitle
							// differs and the 3-hint badge is hidden; the preview card, color-it
							// button, underline link and HTML description are shown, while the
							// claim and double-reward buttons are hidden.
							AppCompatTextView appCompatTextView8 = tvSubtitle;
							if (appCompatTextView8 == null) {
								NullChecks.throwUninitialized("tvSubtitle");
								throw null;
							}
							appCompatTextView8.setText(
									getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_1_pic));
							AppCompatImageView appCompatImageView3 = ivRewardHint;
							if (appCompatImageView3 == null) {
								NullChecks.throwUninitialized("ivRewardHint");
								throw null;
							}
							appCompatImageView3.setVisibility(View.GONE);
							ConstraintLayout constraintLayout3 = clRewardWeek;
							if (constraintLayout3 == null) {
								NullChecks.throwUninitialized("clRewardWeek");
								throw null;
							}
							constraintLayout3.setVisibility(View.GONE);
							CardView cardView2 = cardPreviewContainer;
							if (cardView2 == null) {
								NullChecks.throwUninitialized("cardPreviewContainer");
								throw null;
							}
							cardView2.setVisibility(View.VISIBLE);
							AppCompatImageView appCompatImageView4 = ivReward3Hint;
							if (appCompatImageView4 == null) {
								NullChecks.throwUninitialized("ivReward3Hint");
								throw null;
							}
							appCompatImageView4.setVisibility(View.GONE);
							AppCompatTextView appCompatTextView9 = tvClaim;
							if (appCompatTextView9 == null) {
								NullChecks.throwUninitialized("tvClaim");
								throw null;
							}
							appCompatTextView9.setVisibility(View.GONE);
							ConstraintLayout constraintLayout4 = clDoubleReward;
							if (constraintLayout4 == null) {
								NullChecks.throwUninitialized("clDoubleReward");
								throw null;
							}
							constraintLayout4.setVisibility(View.GONE);
							AppCompatTextView appCompatTextView10 = tvColorIt;
							if (appCompatTextView10 == null) {
								NullChecks.throwUninitialized("tvColorIt");
								throw null;
							}
							appCompatTextView10.setVisibility(View.VISIBLE);
							AppCompatTextView appCompatTextView11 = tvClaimUnderline;
							if (appCompatTextView11 == null) {
								NullChecks.throwUninitialized("tvClaimUnderline");
								throw null;
							}
							appCompatTextView11.setVisibility(View.VISIBLE);
							AppCompatTextView appCompatTextView12 = tvRewardPicDescription;
							if (appCompatTextView12 == null) {
								NullChecks.throwUninitialized("tvRewardPicDescription");
								throw null;
							}
							appCompatTextView12.setVisibility(View.VISIBLE);
							AppCompatTextView appCompatTextView13 = tvRewardPicDescription;
							if (appCompatTextView13 == null) {
								NullChecks.throwUninitialized("tvRewardPicDescription");
								throw null;
							}
							appCompatTextView13.setText(
									HtmlCompat.fromHtml(activity.getResources().getString(
											com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_pic_description), HtmlCompat.FROM_HTML_MODE_LEGACY));
							loadPreviewImage();
						}
					}
					else {
						// Type 3 (one hint): the only branch that shows the double-reward button,
						// matching the controller load further down that also runs only for type
						// 3; the claim button is hidden, the underline link is shown, and the
						// description keeps its layout text.
						AppCompatTextView appCompatTextView14 = tvSubtitle;
						if (appCompatTextView14 == null) {
							NullChecks.throwUninitialized("tvSubtitle");
							throw null;
						}
						appCompatTextView14.setText(
								getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_1_hint));
						AppCompatImageView appCompatImageView5 = ivRewardHint;
						if (appCompatImageView5 == null) {
							NullChecks.throwUninitialized("ivRewardHint");
							throw null;
						}
						appCompatImageView5.setImageResource(
								com.board.free.number.match.puzzle.game.emoji.match.R.drawable.img_reward_1hint);
						AppCompatImageView appCompatImageView6 = ivRewardHint;
						if (appCompatImageView6 == null) {
							NullChecks.throwUninitialized("ivRewardHint");
							throw null;
						}
						appCompatImageView6.setVisibility(View.VISIBLE);
						ConstraintLayout constraintLayout5 = clRewardWeek;
						if (constraintLayout5 == null) {
							NullChecks.throwUninitialized("clRewardWeek");
							throw null;
						}
						constraintLayout5.setVisibility(View.GONE);
						CardView cardView3 = cardPreviewContainer;
						if (cardView3 == null) {
							NullChecks.throwUninitialized("cardPreviewContainer");
							throw null;
						}
						cardView3.setVisibility(View.GONE);
						AppCompatImageView appCompatImageView7 = ivReward3Hint;
						if (appCompatImageView7 == null) {
							NullChecks.throwUninitialized("ivReward3Hint");
							throw null;
						}
						appCompatImageView7.setVisibility(View.GONE);
						AppCompatTextView appCompatTextView15 = tvClaim;
						if (appCompatTextView15 == null) {
							NullChecks.throwUninitialized("tvClaim");
							throw null;
						}
						appCompatTextView15.setVisibility(View.GONE);
						ConstraintLayout constraintLayout6 = clDoubleReward;
						if (constraintLayout6 == null) {
							NullChecks.throwUninitialized("clDoubleReward");
							throw null;
						}
						constraintLayout6.setVisibility(View.VISIBLE);
						AppCompatTextView appCompatTextView16 = tvColorIt;
						if (appCompatTextView16 == null) {
							NullChecks.throwUninitialized("tvColorIt");
							throw null;
						}
						appCompatTextView16.setVisibility(View.GONE);
						AppCompatTextView appCompatTextView17 = tvClaimUnderline;
						if (appCompatTextView17 == null) {
							NullChecks.throwUninitialized("tvClaimUnderline");
							throw null;
						}
						appCompatTextView17.setVisibility(View.VISIBLE);
						AppCompatTextView appCompatTextView18 = tvRewardPicDescription;
						if (appCompatTextView18 == null) {
							NullChecks.throwUninitialized("tvRewardPicDescription");
							throw null;
						}
						appCompatTextView18.setVisibility(View.VISIBLE);
					}
				}
				else {
					// Type 2: the weekly container replaces the single reward image, and the claim
					// button is shown with the activate text instead of the claim text; the
					// description stays visible with its layout text.
					AppCompatTextView appCompatTextView19 = tvSubtitle;
					if (appCompatTextView19 == null) {
						NullChecks.throwUninitialized("tvSubtitle");
						throw null;
					}
					appCompatTextView19.setText(getString(
							com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_25_days_subtitle));
					AppCompatImageView appCompatImageView8 = ivRewardHint;
					if (appCompatImageView8 == null) {
						NullChecks.throwUninitialized("ivRewardHint");
						throw null;
					}
					appCompatImageView8.setVisibility(View.GONE);
					ConstraintLayout constraintLayout7 = clRewardWeek;
					if (constraintLayout7 == null) {
						NullChecks.throwUninitialized("clRewardWeek");
						throw null;
					}
					constraintLayout7.setVisibility(View.VISIBLE);
					CardView cardView4 = cardPreviewContainer;
					if (cardView4 == null) {
						NullChecks.throwUninitialized("cardPreviewContainer");
						throw null;
					}
					cardView4.setVisibility(View.GONE);
					AppCompatImageView appCompatImageView9 = ivReward3Hint;
					if (appCompatImageView9 == null) {
						NullChecks.throwUninitialized("ivReward3Hint");
						throw null;
					}
					appCompatImageView9.setVisibility(View.GONE);
					AppCompatTextView appCompatTextView20 = tvClaim;
					if (appCompatTextView20 == null) {
						NullChecks.throwUninitialized("tvClaim");
						throw null;
					}
					appCompatTextView20.setVisibility(View.VISIBLE);
					AppCompatTextView appCompatTextView21 = tvClaim;
					if (appCompatTextView21 == null) {
						NullChecks.throwUninitialized("tvClaim");
						throw null;
					}
					appCompatTextView21.setText(
							getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_activate));
					ConstraintLayout constraintLayout8 = clDoubleReward;
					if (constraintLayout8 == null) {
						NullChecks.throwUninitialized("clDoubleReward");
						throw null;
					}
					constraintLayout8.setVisibility(View.GONE);
					AppCompatTextView appCompatTextView22 = tvColorIt;
					if (appCompatTextView22 == null) {
						NullChecks.throwUninitialized("tvColorIt");
						throw null;
					}
					appCompatTextView22.setVisibility(View.GONE);
					AppCompatTextView appCompatTextView23 = tvClaimUnderline;
					if (appCompatTextView23 == null) {
						NullChecks.throwUninitialized("tvClaimUnderline");
						throw null;
					}
					appCompatTextView23.setVisibility(View.GONE);
					AppCompatTextView appCompatTextView24 = tvRewardPicDescription;
					if (appCompatTextView24 == null) {
						NullChecks.throwUninitialized("tvRewardPicDescription");
						throw null;
					}
					appCompatTextView24.setVisibility(View.VISIBLE);
				}
			}
			else {
				// Type 1: same layout as type 0, differing only in the subtitle string and the
				// drawable set on the reward image.
				AppCompatTextView appCompatTextView25 = tvSubtitle;
				if (appCompatTextView25 == null) {
					NullChecks.throwUninitialized("tvSubtitle");
					throw null;
				}
				appCompatTextView25.setText(getString(
						com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_15_days_subtitle));
				AppCompatImageView appCompatImageView10 = ivRewardHint;
				if (appCompatImageView10 == null) {
					NullChecks.throwUninitialized("ivRewardHint");
					throw null;
				}
				appCompatImageView10.setImageResource(
						com.board.free.number.match.puzzle.game.emoji.match.R.drawable.img_reward_15days);
				AppCompatImageView appCompatImageView11 = ivRewardHint;
				if (appCompatImageView11 == null) {
					NullChecks.throwUninitialized("ivRewardHint");
					throw null;
				}
				appCompatImageView11.setVisibility(View.VISIBLE);
				ConstraintLayout constraintLayout9 = clRewardWeek;
				if (constraintLayout9 == null) {
					NullChecks.throwUninitialized("clRewardWeek");
					throw null;
				}
				constraintLayout9.setVisibility(View.GONE);
				CardView cardView5 = cardPreviewContainer;
				if (cardView5 == null) {
					NullChecks.throwUninitialized("cardPreviewContainer");
					throw null;
				}
				cardView5.setVisibility(View.GONE);
				AppCompatImageView appCompatImageView12 = ivReward3Hint;
				if (appCompatImageView12 == null) {
					NullChecks.throwUninitialized("ivReward3Hint");
					throw null;
				}
				appCompatImageView12.setVisibility(View.GONE);
				AppCompatTextView appCompatTextView26 = tvClaim;
				if (appCompatTextView26 == null) {
					NullChecks.throwUninitialized("tvClaim");
					throw null;
				}
				appCompatTextView26.setVisibility(View.VISIBLE);
				AppCompatTextView appCompatTextView27 = tvClaim;
				if (appCompatTextView27 == null) {
					NullChecks.throwUninitialized("tvClaim");
					throw null;
				}
				appCompatTextView27.setText(
						getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.daily_rewards_claim));
				ConstraintLayout constraintLayout10 = clDoubleReward;
				if (constraintLayout10 == null) {
					NullChecks.throwUninitialized("clDoubleReward");
					throw null;
				}
				constraintLayout10.setVisibility(View.GONE);
				AppCompatTextView appCompatTextView28 = tvColorIt;
				if (appCompatTextView28 == null) {
					NullChecks.throwUninitialized("tvColorIt");
					throw null;
				}
				appCompatTextView28.setVisibility(View.GONE);
				AppCompatTextView appCompatTextView29 = tvClaimUnderline;
				if (appCompatTextView29 == null) {
					NullChecks.throwUninitialized("tvClaimUnderline");
					throw null;
				}
				appCompatTextView29.setVisibility(View.GONE);
				AppCompatTextView appCompatTextView30 = tvRewardPicDescription;
				if (appCompatTextView30 == null) {
					NullChecks.throwUninitialized("tvRewardPicDescription");
					throw null;
				}
				appCompatTextView30.setVisibility(View.VISIBLE);
			}
		}
		else {
			// Type 0, also reached when "key_reward" is missing: shows the reward image and the
			// claim button with the claim text, and hides the preview, the badge, the weekly
			// container and every other action.
			AppCompatTextView appCompatTextView31 = tvSubtitle;
			if (appCompatTextView31 == null) {
				NullChecks.throwUninitialized("tvSubtitle");
				throw null;
			}
			appCompatTextView31.setText(getString(
					com.board.free.number.match.puzzle.game.emoji.match.R.string.check_in_reward_7_days_subtitle));
			AppCompatImageView appCompatImageView13 = ivRewardHint;
			if (appCompatImageView13 == null) {
				NullChecks.throwUninitialized("ivRewardHint");
				throw null;
			}
			appCompatImageView13.setImageResource(
					com.board.free.number.match.puzzle.game.emoji.match.R.drawable.img_reward_7days);
			AppCompatImageView appCompatImageView14 = ivRewardHint;
			if (appCompatImageView14 == null) {
				NullChecks.throwUninitialized("ivRewardHint");
				throw null;
			}
			appCompatImageView14.setVisibility(View.VISIBLE);
			ConstraintLayout constraintLayout11 = clRewardWeek;
			if (constraintLayout11 == null) {
				NullChecks.throwUninitialized("clRewardWeek");
				throw null;
			}
			constraintLayout11.setVisibility(View.GONE);
			CardView cardView6 = cardPreviewContainer;
			if (cardView6 == null) {
				NullChecks.throwUninitialized("cardPreviewContainer");
				throw null;
			}
			cardView6.setVisibility(View.GONE);
			AppCompatImageView appCompatImageView15 = ivReward3Hint;
			if (appCompatImageView15 == null) {
				NullChecks.throwUninitialized("ivReward3Hint");
				throw null;
			}
			appCompatImageView15.setVisibility(View.GONE);
			AppCompatTextView appCompatTextView32 = tvClaim;
			if (appCompatTextView32 == null) {
				NullChecks.throwUninitialized("tvClaim");
				throw null;
			}
			appCompatTextView32.setVisibility(View.VISIBLE);
			AppCompatTextView appCompatTextView33 = tvClaim;
			if (appCompatTextView33 == null) {
				NullChecks.throwUninitialized("tvClaim");
				throw null;
			}
			appCompatTextView33.setText(
					getString(com.board.free.number.match.puzzle.game.emoji.match.R.string.daily_rewards_claim));
			ConstraintLayout constraintLayout12 = clDoubleReward;
			if (constraintLayout12 == null) {
				NullChecks.throwUninitialized("clDoubleReward");
				throw null;
			}
			constraintLayout12.setVisibility(View.GONE);
			AppCompatTextView appCompatTextView34 = tvColorIt;
			if (appCompatTextView34 == null) {
				NullChecks.throwUninitialized("tvColorIt");
				throw null;
			}
			appCompatTextView34.setVisibility(View.GONE);
			AppCompatTextView appCompatTextView35 = tvClaimUnderline;
			if (appCompatTextView35 == null) {
				NullChecks.throwUninitialized("tvClaimUnderline");
				throw null;
			}
			appCompatTextView35.setVisibility(View.GONE);
			AppCompatTextView appCompatTextView36 = tvRewardPicDescription;
			if (appCompatTextView36 == null) {
				NullChecks.throwUninitialized("tvRewardPicDescription");
				throw null;
			}
			appCompatTextView36.setVisibility(View.VISIBLE);
		}
		// Listeners are attached to all four actions whatever the type; views set to GONE cannot
		// receive clicks, so only the actions the chosen branch made visible can fire.
		AppCompatTextView appCompatTextView37 = tvClaim;
		if (appCompatTextView37 == null) {
			NullChecks.throwUninitialized("tvClaim");
			throw null;
		}
		appCompatTextView37.setOnClickListener(new ClaimClickListener(this, 22));
		AppCompatTextView appCompatTextView38 = tvClaimUnderline;
		if (appCompatTextView38 == null) {
			NullChecks.throwUninitialized("tvClaimUnderline");
			throw null;
		}
		appCompatTextView38.setOnClickListener(new UnderlineClickListener(this, 19));
		ConstraintLayout constraintLayout13 = clDoubleReward;
		if (constraintLayout13 == null) {
			NullChecks.throwUninitialized("clDoubleReward");
			throw null;
		}
		constraintLayout13.setOnClickListener(new DoubleRewardClickListener(this, 19));
		AppCompatTextView appCompatTextView39 = tvColorIt;
		if (appCompatTextView39 == null) {
			NullChecks.throwUninitialized("tvColorIt");
			throw null;
		}
		appCompatTextView39.setOnClickListener(new ColorItClickListener(this, 14));
		Bundle bundle = getArguments();
		// The argument is read again rather than reusing rewardType; both reads agree, so the
		// controller is loaded exactly when the double-reward button was made visible, and not at
		// all if the host activity is already gone.
		if ((bundle != null ? bundle.getInt("key_reward") : 0) == 3) {
			FragmentActivity activity1 = getActivity();
			if (activity1 != null) {
				controller.load(activity1, null);
			}
		}
		// Logged on every view creation, so recreating the view logs the event again; the "type"
		// value comes from getRewardType and is an empty string for an unknown reward type.
		Bundle params = new Bundle();
		params.putString("type", getRewardType());
		AnalyticsHolder.logEvent(params, "CheckinEvent_DailyReward_onCreate");
	}
	
	/**
	 * Host callback slot; it is nullable, so any code invoking it must check for null first.
	 */
	@Nullable
	public Listener listener;
	
	public interface Listener {
		void onClose();
		
		void onResult(boolean claimed);
	}
	
	public static final class Factory {
		@NotNull
		public static CheckInRewardDialog newInstance(final int rewardType, @Nullable final String preview) {
			final CheckInRewardDialog dialog = new CheckInRewardDialog();
			// Non-cancelable, so neither the back key nor a touch outside the dialog dismisses it,
			// and only code can close it.
			dialog.setCancelable(false);
			// Both values travel in the arguments bundle, which the framework restores when the
			// fragment is recreated; a null preview is stored as is.
			Bundle bundle = new Bundle();
			bundle.putInt("key_reward", rewardType);
			bundle.putString("key_preview", preview);
			dialog.setArguments(bundle);
			return dialog;
		}
	}
	
	// Maps the "key_reward" argument to the type name sent with the analytics event.
	public final String getRewardType() {
		// Decodes the argument with the same 0 default as onViewCreated, e.g. a missing key gives
		// 0 and "5hint", 2 gives "VIP", 5 gives "special", and a value such as 7 matches no branch
		// and returns the initial empty string.
		String type = "";
		Bundle bundle = getArguments();
		int rewardType = 0;
		if (bundle != null) {
			rewardType = bundle.getInt("key_reward");
		}
		if (rewardType != 0) {
			if (rewardType != 1) {
				if (rewardType != 2) {
					if (rewardType != 3) {
						if (rewardType != 4) {
							if (rewardType == 5) {
								type = "special";
							}
						}
						else {
							type = "picture";
						}
					}
					else {
						type = "hint";
					}
				}
				else {
					type = "VIP";
				}
			}
			else {
				type = "10hint";
			}
		}
		else {
			type = "5hint";
		}
		return type;
	}
	
	public final void loadPreviewImage() {
		// Proceeds only when the helper reports the fragment usable, since Glide.with(Fragment)
		// needs an attached fragment and ties the request to that fragment's lifecycle.
		if (DeviceUtils.isFragmentAvailable(this)) {
			Bundle bundle = this.getArguments();
			// With no arguments the model is null, so Glide runs the request without an image
			// source.
			RequestBuilder<Drawable> loadPicture = Glide.with(this).load(bundle != null ? bundle.getString("key_preview") : null);
			AppCompatImageView preview = ivPreview;
			if (preview == null) {
				NullChecks.throwUninitialized("ivPreview");
				throw null;
			}
			// Both callbacks return false, so Glide still finishes the request itself: it delivers
			// the drawable into the preview on success and applies its normal failure handling
			// otherwise.
			loadPicture.addListener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException p0, @Nullable Object p1, @Nullable Target<Drawable> target, boolean p3) {
					return false;
				}
				
				@Override
				public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					// Hides the loading indicator only on success; on a failed load it keeps
					// whatever visibility it had.
					ItemLoadingView loading = itemLoadingView;
					if (loading == null) {
						NullChecks.throwUninitialized("itemLoadingView");
						throw null;
					}
					loading.setVisibility(View.GONE);
					return false;
				}
			}).override(Integer.max(preview.getWidth(), 512), Integer.max(preview.getHeight(), 512)).into(preview);
		}
	}
}
