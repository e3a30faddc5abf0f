/*
 * Serializable data holder with a description string, a nullable Boolean flag and an activity URL.
 * RefreshCartResult carries it as meetReducePlusEntrance.
 */
package com.tordero.module.cart.entities;

import java.io.Serializable;

public class EntranceVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String meetReduceFormDesc;
    public Boolean isDuringMeetReducePlus;
    public String meetReducePlusActivityUrl;
}
