/*
 * Spring service that finds users by login and applies partial updates to them through the user
 * repository. findByLoginStrict builds on the optional lookup and turns an absent user into an
 * HTTP not-found error. updateUserByLogin uses that strict lookup, copies over selected fields
 * from the update object, then saves.
 */
package com.zalrora.acss.components.auth.models.user.service;

import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.components.auth.models.user.UserRepository;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.utils.GlobalUtils;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class UserServiceImpl implements UserService {
  private final UserRepository userRepository;

  private void saveUser(UserModel userUpdated) {
    userRepository.save(userUpdated);
  }

  @Override
  public Optional<UserModel> findByLogin(String login) {
    return userRepository.findByLogin(login);
  }

  /**
   * Example: for a login with no row, the Optional is empty and the call throws
   * NotFoundHTTPException "User not found". Otherwise it returns the entity.
   */
  @Override
  public UserModel findByLoginStrict(String login) {
    Optional<UserModel> user = findByLogin(login);
    if (user.isEmpty()) {
      throw new NotFoundHTTPException("User not found");
    }
    return user.get();
  }

  /**
   * Login, id and roles are never copied from userUpdated. Fields are applied only when not null;
   * for example, an update holding only a name changes just the name. The password is stored
   * exactly as given, so it has to be a BCrypt hash for AuthComponent.authenticate to match it
   * later.
   */
  @Override
  public void updateUserByLogin(String login, UserModel userUpdated) {
    var existingUser = findByLoginStrict(login);

    GlobalUtils.updateIfNotNull(userUpdated.getName(), existingUser::setName);
    GlobalUtils.updateIfNotNull(userUpdated.getPhoto(), existingUser::setPhoto);
    GlobalUtils.updateIfNotNull(userUpdated.getPosition(), existingUser::setPosition);
    GlobalUtils.updateIfNotNull(userUpdated.getPassword(), existingUser::setPassword);
    GlobalUtils.updateIfNotNull(userUpdated.isActive(), existingUser::setActive);
    GlobalUtils.updateIfNotNull(userUpdated.isACSBlocked(), existingUser::setACSBlocked);

    saveUser(existingUser);
  }
}
