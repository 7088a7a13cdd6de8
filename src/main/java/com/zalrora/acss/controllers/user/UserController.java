/*
 * Serves user lookups and partial updates under /api/users, reading users through AuthComponent
 * and returning them as DTOs built by UserMapper. The current user is taken from Spring Security's
 * context without a lookup, while the other endpoints address a user by the login in the path.
 */
package com.zalrora.acss.controllers.user;

import com.zalrora.acss.components.auth.AuthComponent;
import com.zalrora.acss.components.auth.models.user.UserDTO;
import com.zalrora.acss.components.auth.models.user.UserMapper;
import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.utils.GlobalUtils;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/users")
@RequiredArgsConstructor
public class UserController {
    private final AuthComponent authComponent;

    @GetMapping("/me")
    public ResponseEntity<UserDTO> getMe() {
        // The cast requires the authentication stored a UserModel as principal; any other
        // principal type throws ClassCastException, which GlobalExceptionHandler answers with 500.
        UserModel user = (UserModel) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        return ResponseEntity.ok(UserMapper.convertToDTO(user));
    }

    @GetMapping("/login/{login}")
    public ResponseEntity<UserDTO> getUserByLogin(@PathVariable String login) {
        UserModel user = this.authComponent.getUserByLoginStrict(login);
        return ResponseEntity.ok(UserMapper.convertToDTO(user));
    }

    @PatchMapping("/login/{login}")
    public ResponseEntity<Void> updateUserByLogin(@PathVariable String login, @RequestBody UserUpdateRQB body) {
        // The stored user is loaded first. Each body field is then handed with its setter to
        // GlobalUtils.updateIfNotNull, and this same object is saved under the path login.
        UserModel userUpdated = this.authComponent.getUserByLoginStrict(login);
        GlobalUtils.updateIfNotNull(body.getName(), userUpdated::setName);
        GlobalUtils.updateIfNotNull(body.getPhoto(), userUpdated::setPhoto);
        GlobalUtils.updateIfNotNull(body.getPosition(), userUpdated::setPosition);
        // The password goes through AuthComponent.encodePassword before it is set, so the model
        // receives the encoded form instead of the text from the request.
        GlobalUtils.updateIfNotNull(body.getPassword(),
                password -> userUpdated.setPassword(this.authComponent.encodePassword(password)));
        GlobalUtils.updateIfNotNull(body.getIsActive(), userUpdated::setActive);
        GlobalUtils.updateIfNotNull(body.getIsACSBlocked(), userUpdated::setACSBlocked);
        this.authComponent.updateUserByLogin(login, userUpdated);
        return ResponseEntity.ok(null);
    }
}
