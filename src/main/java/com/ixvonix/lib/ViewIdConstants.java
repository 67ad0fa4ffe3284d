/*
 * Collects int id values as named constants so that code can refer to views and tags by name.
 * Every constant but one is a compile-time constant and is inlined into the code that reads it;
 * coil_request_manager is set in the static initializer instead.
 */
package com.ixvonix.lib;

/**
 * Because constant fields are copied into callers at compile time, editing a value here changes
 * only code compiled against it afterwards.
 */
public final class ViewIdConstants {

    // id's
    public static final int accessibility_action_clickable_span = 2131361863;
    /**
     * The custom action ids follow the string order of their names, not their numeric suffix. _1
     * is followed by _10 through _19 and only then by _2, so an id cannot be computed as the _0
     * value plus n.
     */
    public static final int accessibility_custom_action_0 = 2131361864;
    public static final int accessibility_custom_action_1 = 2131361865;
    public static final int accessibility_custom_action_10 = 2131361866;
    public static final int accessibility_custom_action_11 = 2131361867;
    public static final int accessibility_custom_action_12 = 2131361868;
    public static final int accessibility_custom_action_13 = 2131361869;
    public static final int accessibility_custom_action_14 = 2131361870;
    public static final int accessibility_custom_action_15 = 2131361871;
    public static final int accessibility_custom_action_16 = 2131361872;
    public static final int accessibility_custom_action_17 = 2131361873;
    public static final int accessibility_custom_action_18 = 2131361874;
    public static final int accessibility_custom_action_19 = 2131361875;
    /**
     * Because of that ordering, _2 is 2131361876, eleven above _1.
     */
    public static final int accessibility_custom_action_2 = 2131361876;
    public static final int accessibility_custom_action_20 = 2131361877;
    public static final int accessibility_custom_action_21 = 2131361878;
    public static final int accessibility_custom_action_22 = 2131361879;
    public static final int accessibility_custom_action_23 = 2131361880;
    public static final int accessibility_custom_action_24 = 2131361881;
    public static final int accessibility_custom_action_25 = 2131361882;
    public static final int accessibility_custom_action_26 = 2131361883;
    public static final int accessibility_custom_action_27 = 2131361884;
    public static final int accessibility_custom_action_28 = 2131361885;
    public static final int accessibility_custom_action_29 = 2131361886;
    public static final int accessibility_custom_action_3 = 2131361887;
    public static final int accessibility_custom_action_30 = 2131361888;
    public static final int accessibility_custom_action_31 = 2131361889;
    public static final int accessibility_custom_action_4 = 2131361890;
    public static final int accessibility_custom_action_5 = 2131361891;
    public static final int accessibility_custom_action_6 = 2131361892;
    public static final int accessibility_custom_action_7 = 2131361893;
    public static final int accessibility_custom_action_8 = 2131361894;
    public static final int accessibility_custom_action_9 = 2131361895;
    /**
     * The values do not form one contiguous range; gaps appear between groups, such as between the
     * accessibility block and action_container.
     */
    public static final int action_container = 2131361910;
    public static final int action_divider = 2131361912;
    public static final int action_image = 2131361913;
    public static final int action_text = 2131361920;
    public static final int actions = 2131361921;
    public static final int async = 2131362038;
    public static final int blocking = 2131362081;
    public static final int chronometer = 2131362206;
    /**
     * Declared without an initializer and assigned in the static block, so it is not a constant
     * expression. Readers load it at run time once the class is initialized, and it cannot serve
     * as a switch case label.
     */
    public static final int coil_request_manager;
    public static final int dialog_button = 2131362493;
    public static final int forever = 2131362638;
    public static final int icon = 2131362755;
    public static final int icon_group = 2131362765;
    public static final int info = 2131362798;
    public static final int italic = 2131362898;
    public static final int line1 = 2131363309;
    public static final int line3 = 2131363310;
    public static final int normal = 2131363669;
    public static final int notification_background = 2131363674;
    public static final int notification_main_column = 2131363675;
    public static final int notification_main_column_container = 2131363676;
    public static final int right_icon = 2131363824;
    public static final int right_side = 2131363825;
    public static final int tag_accessibility_actions = 2131364048;
    public static final int tag_accessibility_clickable_spans = 2131364049;
    public static final int tag_accessibility_heading = 2131364050;
    public static final int tag_accessibility_pane_title = 2131364051;
    public static final int tag_on_apply_window_listener = 2131364052;
    public static final int tag_on_receive_content_listener = 2131364053;
    public static final int tag_on_receive_content_mime_types = 2131364054;
    public static final int tag_screen_reader_focusable = 2131364055;
    public static final int tag_state_description = 2131364056;
    public static final int tag_transition_group = 2131364057;
    /**
     * One value is skipped after tag_transition_group, so neighbouring tag ids cannot be assumed
     * to differ by one.
     */
    public static final int tag_unhandled_key_event_manager = 2131364059;
    public static final int tag_unhandled_key_listeners = 2131364060;
    public static final int tag_window_insets_animation_callback = 2131364061;
    public static final int text = 2131364080;
    public static final int text2 = 2131364081;
    public static final int time = 2131364105;
    public static final int title = 2131364108;
    public static final int view_tree_lifecycle_owner = 2131364721;

    static {
        // Runs once, when the class is first initialized. Reading the field triggers that
        // initialization, so no reader sees it unset.
        coil_request_manager = 2131362397;
    }
}
