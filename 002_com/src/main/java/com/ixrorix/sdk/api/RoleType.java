/*
 * Kinds of role report passed to reportRole with the role's data.
 */
package com.ixrorix.sdk.api;

/**
 * 角色上报类型
 */
public enum RoleType {
    CREATE_ROLE,
    ENTER_GAME,
    ROLE_LEVEL_UP
}
