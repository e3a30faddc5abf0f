/*
 * Response body of RewardsRecordRequest, holding one page of withdrawal records.
 */
package com.tordero.module.trade.rewards.entities;

import com.tordero.module.trade.entities.RewardsRecord;

import java.util.List;

public class RewardsRecordResult {
    public List<RewardsRecord> widthdrawList;
}
