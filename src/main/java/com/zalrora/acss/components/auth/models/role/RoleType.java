/*
 * Role names available to users: an ordinary user role and an administrator role.
 */
package com.zalrora.acss.components.auth.models.role;

public enum RoleType {
  ROLE_USER, ROLE_ADMIN
}
