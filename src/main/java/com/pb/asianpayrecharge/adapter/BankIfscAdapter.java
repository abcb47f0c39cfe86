package com.pb.asianpayrecharge.adapter;

/**
 * Only named as a type by AddAccountPennyDrop.
 */
public class BankIfscAdapter {
}
