/*
 * Login response: the user as UserDTO, without a password, plus the new token pair.
 */
package com.zalrora.acss.controllers.auth;

import com.zalrora.acss.components.auth.models.AuthTokenPair;
import com.zalrora.acss.components.auth.models.user.UserDTO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LoginRSB {
    private UserDTO user;
    private AuthTokenPair tokens;
}
