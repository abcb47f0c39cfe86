package com.pb.asianpayrecharge.modal;

/**
 * A bank of the money transfer bank list (AllBankList.php): name, IFSC and status.
 */
public class StateIFSC {
    /**
     * Field names match the keys of an AllBankList.php row, so renaming one leaves that value null
     * when parsed.
     */
    private String name;
    private String ifsc;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
