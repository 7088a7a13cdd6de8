/*
 * User service contract: optional lookup by login, lookup that throws when the login is absent,
 * and partial update by login.
 */
package com.zalrora.acss.components.auth.models.user.service;

import com.zalrora.acss.components.auth.models.user.UserModel;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public interface UserService {
  Optional<UserModel> findByLogin(String login);

  UserModel findByLoginStrict(String login);

  void updateUserByLogin(String login, UserModel userUpdated);
}
