/*
 * A tree of data objects with getters only: CoveragePlan holds one DetailBean, which holds one
 * CoverageBean with a title and a list of ContentBean title and message pairs. Every level is
 * Serializable, so LocalShareData can write the whole tree with writeSerializable.
 */
package com.minofen.appbasemodule.webview;

import java.io.Serializable;
import java.util.List;

/**
 * The coverage of the product bought: a title and its title and message lines.
 */
public class CoveragePlan implements Serializable {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {
        private CoverageBean coverage;

        public CoverageBean getCoverage() {
            return coverage;
        }

        public static class CoverageBean implements Serializable {
            private String title;
            /**
             * getContent returns this list itself, not a copy, so changing the returned list
             * changes this object.
             */
            private List<ContentBean> content;

            public String getTitle() {
                return title;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean implements Serializable {
                private String title;
                private String msg;

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }
            }
        }
    }
}
