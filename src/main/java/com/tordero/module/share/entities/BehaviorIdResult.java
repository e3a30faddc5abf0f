/*
 * Carries one public behaviorId string, read and written directly as a field.
 */
package com.tordero.module.share.entities;

public class BehaviorIdResult {
    public String behaviorId;
}
