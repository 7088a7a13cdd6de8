/*
 * Authentication facade that checks logins and passwords, issues and refreshes JWT access and
 * refresh token pairs, and turns an access token back into a Spring Security authentication. User
 * lookups go through the user service, which throws when a login is unknown. Token creation and
 * checking go through JWTUtils. Passwords are hashed and compared with one BCrypt encoder owned by
 * this component. It also serves as the application's UserDetailsService, so Spring Security loads
 * users through the same strict lookup.
 */
package com.zalrora.acss.components.auth;

import com.zalrora.acss.components.auth.internal_utils.JWTUtils;
import com.zalrora.acss.components.auth.models.AuthTokenPair;
import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.components.auth.models.user.service.UserService;
import com.zalrora.acss.exception.generics.UnauthorizedHTTPException;
import com.zalrora.acss.utils.Pair;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AuthComponent implements UserDetailsService {
  private JWTUtils jwtUtils;
  private final UserService userService;
  /**
   * Used both by encodePassword and by the password check in authenticate, so stored passwords
   * must be hashes from this encoder for logins to match.
   */
  private final BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

  @Autowired
  public AuthComponent(JWTUtils jwtUtils, UserService userService) {
    this.jwtUtils = jwtUtils;
    this.userService = userService;
  }

  /**
   * Issues both tokens for the same user in one step; authenticate and refresh both build their
   * result here.
   */
  public AuthTokenPair _generateTokenPair(@NonNull UserDetails user) {
    String accessToken = jwtUtils.generateAccessToken(user);
    String refreshToken = jwtUtils.generateRefreshToken(user);
    return new AuthTokenPair(accessToken, refreshToken);
  }

  public Optional<UserModel> getUserByLogin(@NonNull String login) {
    return userService.findByLogin(login);
  }

  public UserModel getUserByLoginStrict(@NonNull String login) {
    return userService.findByLoginStrict(login);
  }

  /**
   * The returned token uses the full UserModel as principal, with null credentials and the user's
   * authorities. Controllers rely on this when they cast the principal back to UserModel.
   */
  public UsernamePasswordAuthenticationToken authenticateByAccessToken(
      @NonNull String accessToken) {
    if (!jwtUtils.validateToken(accessToken)) {
      throw new UnauthorizedHTTPException("Invalid access token");
    }
    var username = jwtUtils.getLogin(accessToken);
    UserModel userModel = getUserByLoginStrict(username);
    return new UsernamePasswordAuthenticationToken(userModel, null, userModel.getAuthorities());
  }

  /**
   * The refresh token goes through the same validateToken check as an access token. A fresh pair
   * is then issued for the user found by the login inside it. An invalid token raises
   * UnauthorizedHTTPException, and an unknown login raises the user service's not-found error.
   */
  public AuthTokenPair refresh(@NonNull String refreshToken) {
    if (!jwtUtils.validateToken(refreshToken)) {
      throw new UnauthorizedHTTPException("Invalid refresh token");
    }

    String login = jwtUtils.getLogin(refreshToken);
    UserModel userModel = getUserByLoginStrict(login);

    return _generateTokenPair(userModel);
  }

  /**
   * An unknown login fails first, in findByLoginStrict, with NotFoundHTTPException. A known login
   * with a non-matching password falls through to UnauthorizedHTTPException. On success it returns
   * the user together with a new token pair.
   */
  public Pair<UserModel, AuthTokenPair> authenticate(@NonNull String login,
      @NonNull String password) {
    UserModel userModel = userService.findByLoginStrict(login);
    if (passwordEncoder.matches(password, userModel.getPassword())) {
      return Pair.of(userModel, authenticate(userModel));
    }
    throw new UnauthorizedHTTPException("Wrong auth credentials");
  }

  public AuthTokenPair authenticate(@NonNull UserDetails user) {
    return _generateTokenPair(user);
  }

  /**
   * Uses the strict lookup, so an unknown name surfaces as the user service's
   * NotFoundHTTPException.
   */
  @Override
  public @NonNull UserDetails loadUserByUsername(@NonNull String username)
      throws UsernameNotFoundException {
    return getUserByLoginStrict(username);
  }

  public String encodePassword(@NonNull String password) {
    return passwordEncoder.encode(password);
  }

  /**
   * Passes straight to the user service's partial update; any password in userUpdated must already
   * be encoded, for example with encodePassword.
   */
  public void updateUserByLogin(String login, UserModel userUpdated) {
    userService.updateUserByLogin(login, userUpdated);
  }
}
