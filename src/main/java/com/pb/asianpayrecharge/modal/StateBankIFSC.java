package com.pb.asianpayrecharge.modal;

/**
 * Only named as a type by AddAccountPennyDrop.
 */
public class StateBankIFSC {
}
