/*
 * Marker interface for role services; it declares no operations.
 */
package com.zalrora.acss.components.auth.models.role.service;

public interface RoleService {
}
