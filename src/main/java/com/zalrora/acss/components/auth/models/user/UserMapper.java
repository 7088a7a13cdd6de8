/*
 * Static mapping from user entities to the DTOs returned by the API. It copies id, login, name,
 * photo, position, roles and the active and blocked flags. The password is never set on the DTO. A
 * collection of users is mapped by applying the single-user conversion to each element through
 * GlobalUtils.
 */
package com.zalrora.acss.components.auth.models.user;

import com.zalrora.acss.utils.GlobalUtils;

import java.util.Collection;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class UserMapper {
  public UserDTO convertToDTO(UserModel model) {
    UserDTO dto = new UserDTO();
    dto.setId(model.getId());
    dto.setLogin(model.getLogin());
    dto.setName(model.getName());
    dto.setPhoto(model.getPhoto());
    dto.setPosition(model.getPosition());
    dto.setRoles(model.getRoles());
    dto.setActive(model.isActive());
    dto.setACSBlocked(model.isACSBlocked());
    return dto;
  }

  public List<UserDTO> convertAllToDTO(Collection<UserModel> models) {
    return GlobalUtils.convertAllToDTO(models, UserMapper::convertToDTO);
  }
}
