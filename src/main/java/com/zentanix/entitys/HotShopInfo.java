package com.zentanix.entitys;

/**
 * A category's shops by popularity or distance: the same page of shop cards, with shareurl, that
 * ShopTagCardResponse holds.
 */
public class HotShopInfo extends ShopTagCardResponse {
}
