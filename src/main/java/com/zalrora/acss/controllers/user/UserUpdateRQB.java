/*
 * User patch body; an omitted field stays null and the stored value is kept.
 */
package com.zalrora.acss.controllers.user;

import lombok.Data;

@Data
public class UserUpdateRQB {
    private String name;
    private String photo;
    private String position;
    private String password;
    private Boolean isActive;
    private Boolean isACSBlocked;
}
