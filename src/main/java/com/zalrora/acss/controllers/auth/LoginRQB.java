/*
 * Credentials posted to /api/auth/login; an absent field arrives as null.
 */
package com.zalrora.acss.controllers.auth;

import lombok.Data;

@Data
public class LoginRQB {
    private String login;
    private String password;
}
