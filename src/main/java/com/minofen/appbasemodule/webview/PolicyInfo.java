/*
 * A mutable Serializable tree that LocalShareData writes with writeSerializable: a list of
 * DetailBean blocks, each holding a title, its ContentBean lines, a second line list, a flag
 * string and an expanded state. Unlike CoveragePlan it has setters, so code can fill or regroup
 * blocks after reading them.
 */
package com.minofen.appbasemodule.webview;

import java.io.Serializable;
import java.util.List;

/**
 * The policy report shown after a successful purchase: blocks (detail) of title and message lines.
 * Lines past the first ones of a block can be kept in needSpreadContent and shown when the block
 * is expanded.
 */
public class PolicyInfo implements Serializable {
    /**
     * This stays null until it is filled, and getDetail returns the held list itself.
     */
    private List<DetailBean> detail;

    public List<DetailBean> getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {
        private String title;
        private List<ContentBean> content;
        private List<ContentBean> needSpreadContent;
        /**
         * contentFlag can be set but has no getter in this class.
         */
        private String contentFlag;
        /**
         * spreaded defaults to false and is serialized with the rest, so a block's expanded state
         * survives a Parcel round trip through LocalShareData.
         */
        private boolean spreaded;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public List<ContentBean> getNeedSpreadContent() {
            return needSpreadContent;
        }

        public void setNeedSpreadContent(List<ContentBean> needSpreadContent) {
            this.needSpreadContent = needSpreadContent;
        }

        public void setContentFlag(String contentFlag) {
            this.contentFlag = contentFlag;
        }

        public boolean isSpreaded() {
            return spreaded;
        }

        public void setIsSpreaded(boolean spreaded) {
            this.spreaded = spreaded;
        }

        public static class ContentBean implements Serializable {
            private String title;
            private String msg;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
