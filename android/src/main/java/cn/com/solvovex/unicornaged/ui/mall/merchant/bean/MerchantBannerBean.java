package cn.com.solvovex.unicornaged.ui.mall.merchant.bean;

/** SKELETON */
public class MerchantBannerBean {
}
