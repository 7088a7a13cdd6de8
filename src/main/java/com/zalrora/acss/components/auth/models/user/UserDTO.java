package com.zalrora.acss.components.auth.models.user;

import com.zalrora.acss.components.auth.models.role.RoleModel;

import java.util.Set;

import lombok.Data;

/**
 * What the API shows of a user: everything but the password.
 */
@Data
public class UserDTO {
  private Long id;
  private String login;
  private String name;
  private String photo;
  private String position;
  private Set<RoleModel> roles;
  private boolean isActive;
  private boolean isACSBlocked;
}
