package com.tordero.module.common.address.entities;

import java.util.List;

/**
 * The user's address list.
 */
public class AddressDataResult {
    /**
     * A public field that starts as null, so check it before iterating.
     */
    public List<AddressData> addressList;
}
