/*
 * Sorts red packets into three RedBagVo lists: usable, expired and unusable.
 */
package com.tordero.module.trade.entities;

import java.util.List;

public class RedPacketResult {

    public List<RedBagVo> redPacketEnable;//可用

    public List<RedBagVo> redPacketOverdue;//过期

    public List<RedBagVo> redPacketDisable;//不可用

}
