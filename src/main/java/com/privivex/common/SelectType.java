/*
 * Result-count choice for Select, with each constant carrying its lower-case key from Const.
 */
package com.privivex.common;

public enum SelectType {

    SELECT_ONE(Const.SELECT_ONE),
    SELECT_MANY(Const.SELECT_MANY);

    private String value;

    SelectType (String value) {
        this.value = value;
    }

    public String getValue () {
        return this.value;
    }

}
