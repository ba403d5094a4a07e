package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * Answer to sending or checking a verification code: only code and msg.
 */
public class RegisterGetCodeResponse extends BaseEntity {
}
