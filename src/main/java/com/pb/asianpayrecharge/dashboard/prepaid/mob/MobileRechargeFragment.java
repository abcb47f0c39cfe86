package com.pb.asianpayrecharge.dashboard.prepaid.mob;

/**
 * Only gives the plan tabs their log tag.
 */
public class MobileRechargeFragment {
}
