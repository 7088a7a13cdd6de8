/*
 * Spring Data JPA repository for users, with a lookup by login.
 */
package com.zalrora.acss.components.auth.models.user;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<UserModel, Long> {
  Optional<UserModel> findByLogin(String login);
}
