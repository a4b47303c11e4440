/*
 * Home page config tree with one field per section. Three section classes take the Section shape
 * of flag, name, logo and options, each by extending Section with its own item type. NoticeBean
 * and AdvertisingBean keep only a flag and a list, and ProductMoreBean and PropagandaBean have
 * fields of their own. Recommend items are plain banners, and activity items are banners with a
 * title. Everything is read-only, and a section that was never filled comes back null, so check
 * each one before reading its flag.
 */
package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * The home page config. Each section has a noneed flag that hides it; most have a name, a logo and
 * a list of options.
 */
public class HomeInfo {
    /**
     * Notice rows carry an id and a businessType rather than a link.
     */
    private NoticeBean notice;
    /**
     * A separate class, not a Section, because it holds three icon lists and two headings.
     */
    private FunctionEntryBean functionEntry;
    /**
     * Holds the banners; its BannerBean is the base type of the recommend and activity items.
     */
    private AdvertisingBean advertising;
    private RecommendBean recommend;
    private ActivityBean activity;
    private ProductBean product;
    private ProductMoreBean product_more;
    private PropagandaBean propaganda;

    public NoticeBean getNotice() {
        return notice;
    }

    public FunctionEntryBean getFunctionEntry() {
        return functionEntry;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ProductMoreBean getProduct_more() {
        return product_more;
    }

    public PropagandaBean getPropaganda() {
        return propaganda;
    }

    public static class NoticeBean {
        /**
         * False unless set, so the notice block shows by default.
         */
        private boolean noneed;
        private List<NoticeData> options;

        public boolean isNoneed() {
            return noneed;
        }

        public List<NoticeData> getOptions() {
            return options;
        }

        public static class NoticeData {
            private String id;
            private String businessType;
            private String title;
            /**
             * Read through getNeedLogin and false when never filled.
             */
            private boolean needLogin;

            public String getId() {
                return id;
            }

            public String getBusinessType() {
                return businessType;
            }

            public String getTitle() {
                return title;
            }

            public boolean getNeedLogin() {
                return needLogin;
            }
        }
    }

    /** A section with a title and a logo over its list of options. */
    public static class Section<T> {
        /**
         * Fixing T in a subclass keeps the item type in that subclass's generic superclass, where
         * reflection can read it; a raw Section would lose the type to erasure.
         */
        private boolean noneed;
        private String name;
        private String logo;
        /**
         * May be null, so check it before iterating.
         */
        private List<T> options;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<T> getOptions() {
            return options;
        }
    }

    /**
     * Not a Section: it has no name or logo, only the flag and a list of banners.
     */
    public static class AdvertisingBean {
        private boolean noneed;
        private List<BannerBean> options;

        public boolean isNoneed() {
            return noneed;
        }

        public List<BannerBean> getOptions() {
            return options;
        }

        /**
         * Base of RecommendData and ChoiceData, so its four fields appear on both.
         */
        public static class BannerBean {
            private String url;
            private String urlType;
            private String link;
            private boolean needLogin;

            public String getUrl() {
                return url;
            }

            public String getUrlType() {
                return urlType;
            }

            public String getLink() {
                return link;
            }

            public boolean getNeedLogin() {
                return needLogin;
            }
        }
    }

    /**
     * Adds nothing to Section; it exists only to bind T to RecommendData.
     */
    public static class RecommendBean extends Section<RecommendBean.RecommendData> {
        /** A picture with its link, as a banner has. */
        public static class RecommendData extends AdvertisingBean.BannerBean {
        }
    }

    /**
     * Binds T to ChoiceData, which is a banner with a title.
     */
    public static class ActivityBean extends Section<ActivityBean.ChoiceData> {
        /** A banner's picture and link with a title. */
        public static class ChoiceData extends AdvertisingBean.BannerBean {
            /**
             * The one field ChoiceData adds. The other four come from BannerBean, so a ChoiceData
             * has five fields in all.
             */
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * Binds T to ProductData, which unlike the other item types does not extend BannerBean and
     * keeps its own link fields.
     */
    public static class ProductBean extends Section<ProductBean.ProductData> {
        public static class ProductData {
            private String title;
            private String hotImage;
            /**
             * Kept as text, not a number, so it is shown as given and never calculated on here.
             */
            private String price;
            private String unit;
            private String linkType;
            private String link;
            private String imgurl;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getHotImage() {
                return hotImage;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getDesc() {
                return desc;
            }
        }
    }

    /**
     * Not a Section: a single link row with a name, a colour and a next logo, but no options list.
     */
    public static class ProductMoreBean {
        private boolean noneed;
        private String name;
        private String color;
        private String nextlogo;
        private String urlType;
        /**
         * Works with urlType, as the banners pair their url and urlType.
         */
        private String url;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getNextlogo() {
            return nextlogo;
        }

        public String getUrlType() {
            return urlType;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Its options is one OptionsBean holding a single logo, not a list like the options of the
     * notice, advertising and Section types.
     */
    public static class PropagandaBean {
        private boolean noneed;
        private OptionsBean options;

        public boolean isNoneed() {
            return noneed;
        }

        public OptionsBean getOptions() {
            return options;
        }

        /**
         * A different class from FunctionEntryBean.OptionsBean; the two share only the simple
         * name.
         */
        public static class OptionsBean {
            private String logo;

            public String getLogo() {
                return logo;
            }
        }
    }
}
