package com.pb.asianpayrecharge.distributer;

/**
 * Only the source of WalletRequest's log tag.
 */
class BalanceRequest {
}
