/*
 * Holds fixed integer resource ids, grouped by kind, that the dialog and the view hooks pass
 * straight to setContentView, findViewById and View.setTag(int, Object). The values are set in
 * static blocks and used exactly as written. dialogTheme and alertTheme serve HookManager as view
 * tag keys rather than as themes.
 */
package com.za.res;

@SuppressWarnings("UnusedDeclaration")
public final class ResourceIds {
    // ----------------------------------------------------------------------
    // 11 VARIABLE DECLARATION
    // ----------------------------------------------------------------------
    public static final class ThemeIds {
        /**
         * Tag key HookManager sets on a view once its click listener is wrapped, so later scans
         * skip it.
         */
        public static final int dialogTheme;
        /**
         * Tag key under which HookManager stores a view's index in its parent.
         */
        public static final int alertTheme;

        static {
            dialogTheme = 2131624149;
            alertTheme = 2131624150;
        }
    }

    public static final class LayoutIds {
        /**
         * Layout inflated by VisualManagerDialog.onCreate.
         */
        public static final int visualManagerLayout;
        public static final int overlayLayout;

        static {
            visualManagerLayout = 2131427452;
            overlayLayout = 2131427545;
        }
    }

    public static final class ViewIds {
        /**
         * The view ids below are looked up by VisualManagerDialog.
         */
        public static final int cancelButtonId;
        public static final int confirmButtonId;
        public static final int subInputId;
        public static final int inputId;
        public static final int dialogRootId;
        public static final int titleId;

        static {
            cancelButtonId = 2131296344;
            confirmButtonId = 2131296345;
            subInputId = 2131296455;
            inputId = 2131296456;
            dialogRootId = 2131296508;
            titleId = 2131297111;
        }
    }

    public static final class DrawableIds {
        public static final int logoDrawable;

        static {
            logoDrawable = 2131231044;
        }
    }
}
