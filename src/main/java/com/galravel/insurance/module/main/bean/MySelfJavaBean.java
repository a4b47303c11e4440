/*
 * Read-only tree for the mine page config: the root holds saas, saas holds data, and data holds
 * the flags, theme, entry rows, subject rows and banner. No type has setters, so code only walks
 * down through the getters. Any key left unset reads as null, or false for the booleans, at every
 * level, so callers check each step.
 */
package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * The mine page config, under saas.data: the entry rows (functionEntry and subjectList), the
 * banner, the theme name and the noNeedSign flag.
 */
public class MySelfJavaBean {
    private SaasBean saas;

    public SaasBean getSaas() {
        return saas;
    }

    public static class SaasBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private boolean noNeedSign;
            private String theme;
            /**
             * functionEntry and subjectList hold rows of the same ListBean type but nest them
             * differently: here options is the list itself, while subjectList wraps it one level
             * deeper in an OptionsBean.
             */
            private EntryBean functionEntry;
            private SubjectListBean subjectList;
            private MineBannerBean mineBanner;

            public boolean isNoNeedSign() {
                return noNeedSign;
            }

            public String getTheme() {
                return theme;
            }

            public EntryBean getFunctionEntry() {
                return functionEntry;
            }

            public SubjectListBean getSubjectList() {
                return subjectList;
            }

            public MineBannerBean getMineBanner() {
                return mineBanner;
            }

            public static class EntryBean {
                private List<SubjectListBean.OptionsBean.ListBean> options;

                /**
                 * Returns the held list itself, so changes a caller makes to it show in the bean.
                 */
                public List<SubjectListBean.OptionsBean.ListBean> getOptions() {
                    return options;
                }
            }

            public static class SubjectListBean {
                private OptionsBean options;

                public OptionsBean getOptions() {
                    return options;
                }

                public static class OptionsBean {
                    private List<ListBean> list;

                    public List<ListBean> getList() {
                        return list;
                    }

                    /**
                     * One entry row, shared by functionEntry and subjectList; name, icon, urlType
                     * and link are plain strings with no check here.
                     */
                    public static class ListBean {
                        private boolean noneed;
                        private String name;
                        private String icon;
                        private String urlType;
                        private String link;

                        public boolean isNoneed() {
                            return noneed;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getIcon() {
                            return icon;
                        }

                        public String getUrlType() {
                            return urlType;
                        }

                        public String getLink() {
                            return link;
                        }
                    }
                }
            }

            public static class MineBannerBean {
                /**
                 * Read through isNoneed; it is kept apart from the row-level noneed flag in
                 * ListBean.
                 */
                private boolean noneed;
                /**
                 * Banner images in list order; each BannerBean carries only an image url.
                 */
                private List<BannerBean> options;

                public boolean isNoneed() {
                    return noneed;
                }

                public List<BannerBean> getOptions() {
                    return options;
                }

                public static class BannerBean {
                    private String url;

                    public String getUrl() {
                        return url;
                    }
                }
            }
        }
    }
}
