/*
 * Read-only theme tree with two branches, one of colour strings and one of icon URLs. Every value
 * is plain text, so colours must be parsed before use, for example "#1a2b3c" into an int colour. A
 * parser such as Color.parseColor throws IllegalArgumentException on a malformed string, and
 * nothing here catches that.
 */
package com.galravel.insurance.module.customer.bean;

/**
 * The customer module theme: colours as "#rrggbb" strings and the icon URLs of the work log
 * screens.
 */
public class Theme {
    private BackgroundColorBean backgroundColor;
    private WorklogStoneBean worklogStone;

    public BackgroundColorBean getBackgroundColor() {
        return backgroundColor;
    }

    public WorklogStoneBean getWorklogStone() {
        return worklogStone;
    }

    /**
     * Four colour strings with no defaults. A key that was never filled leaves null, so callers
     * need a fallback colour before parsing.
     */
    public static class BackgroundColorBean {
        private String startColor;
        private String endColor;
        private String textColor;
        private String statusBgColor;

        public String getStartColor() {
            return startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public String getStatusBgColor() {
            return statusBgColor;
        }
    }

    /**
     * Nine icon URL strings, one per field, each read through a getter whose name matches its
     * field exactly. Any of them may be null, so image loading needs a placeholder.
     */
    public static class WorklogStoneBean {
        private String icon_add_labelgroup;
        private String icon_addworklog;
        private String icon_baifang;
        private String icon_dianhua;
        private String icon_full_select;
        private String icon_label_add;
        private String icon_phonetics;
        private String icon_saomiao;
        private String icon_tianjia;

        public String getIcon_add_labelgroup() {
            return icon_add_labelgroup;
        }

        public String getIcon_addworklog() {
            return icon_addworklog;
        }

        public String getIcon_baifang() {
            return icon_baifang;
        }

        public String getIcon_dianhua() {
            return icon_dianhua;
        }

        public String getIcon_full_select() {
            return icon_full_select;
        }

        public String getIcon_label_add() {
            return icon_label_add;
        }

        public String getIcon_phonetics() {
            return icon_phonetics;
        }

        public String getIcon_saomiao() {
            return icon_saomiao;
        }

        public String getIcon_tianjia() {
            return icon_tianjia;
        }
    }
}
