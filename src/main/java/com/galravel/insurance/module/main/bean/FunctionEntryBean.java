/*
 * Menu icon config made of three icon lists and two headings. Only myIcon has a setter, so the
 * user's own choice is the one part an instance can replace, while showIcon and allIcon keep the
 * lists they were given. Each nested class implements Serializable because Java serialization of
 * the outer bean walks into every member object and would throw NotSerializableException
 * otherwise.
 */
package com.galravel.insurance.module.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The menu icons of the home page. options holds the icons shown (showIcon), all icons (allIcon)
 * and the user's own choice (myIcon); tools holds the two headings of the menu manager.
 */
public class FunctionEntryBean implements Serializable {
    /**
     * Defaults to false when nothing sets it, so the block shows unless the flag is set.
     */
    private boolean noneed;
    private OptionsBean options;
    private ToolsBean tools;

    public boolean isNoneed() {
        return noneed;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public ToolsBean getTools() {
        return tools;
    }

    public static class OptionsBean implements Serializable {
        private List<ToolIconData> showIcon;
        private List<ToolIconData> allIcon;
        private List<ToolIconData> myIcon;

        public List<ToolIconData> getShowIcon() {
            return showIcon;
        }

        public List<ToolIconData> getAllIcon() {
            return allIcon;
        }

        public List<ToolIconData> getMyIcon() {
            return myIcon;
        }

        /**
         * Stores the given list reference without copying it, so later changes to that list show
         * up here.
         */
        public void setMyIcon(List<ToolIconData> myIcon) {
            this.myIcon = myIcon;
        }
    }

    public static class ToolsBean implements Serializable {
        private ToolsData homePage;
        private ToolsData appKind;

        public ToolsData getHomePage() {
            return homePage;
        }

        public ToolsData getAppKind() {
            return appKind;
        }

        /**
         * A heading's name text and its logo value.
         */
        public static class ToolsData implements Serializable {
            private String name;
            private String logo;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
