/*
 * Holds integer resource identifiers in a nested class; is_phone is assigned in a static block, so
 * it is not a compile-time constant and reads go through the field.
 */
package com.selnelix.data;

public final class ResourceIds {

    public static final class FlagResources {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        public static final int is_phone;
        public static final int mtrl_btn_textappearance_all_caps = 2131034119;

        static {
            is_phone = 2131034116;
        }
    }
}
