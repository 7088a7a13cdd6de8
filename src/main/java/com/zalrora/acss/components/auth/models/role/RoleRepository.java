/*
 * Spring Data JPA repository for roles, with a lookup by role type.
 */
package com.zalrora.acss.components.auth.models.role;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<RoleModel, Long> {
  Optional<RoleModel> findByName(RoleType name);
}
